// Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * Directly constructible here; Firebase's FirebaseUser is abstract.
 */
public class FirebaseUser {

    private final String uid;
    private final String displayName;

    public FirebaseUser(String uid, String displayName) {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }
}
