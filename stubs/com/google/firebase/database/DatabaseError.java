// Stand-in for Firebase's Realtime Database DatabaseError (see FirebaseDatabase).
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
