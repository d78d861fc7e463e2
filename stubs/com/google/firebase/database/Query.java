// Stand-in for Firebase's Realtime Database Query (see FirebaseDatabase): the listeners the app
// adds at a location, each told on the main thread.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** Told once, with the data as it stands when the answer arrives. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.post(() -> listener.onDataChange(new DataSnapshot(getRef(), database.read(path))));
    }

    /** Told now with the current data, then on each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(getRef(), listener);
        return listener;
    }

    /** Told of each existing child as added, then of each child added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(getRef(), listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(listener);
    }
}
