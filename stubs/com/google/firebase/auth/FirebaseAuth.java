// Stand-in for Firebase Authentication (not served by any registry here): who is signed in, in
// this process. The sign-in stand-in (com.firebase.ui.auth) signs users in through signIn.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** Null while nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Told on the main thread now, and on each sign-in and sign-out. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainThread.post(() -> listener.onAuthStateChanged(this));
    }

    public void signIn(FirebaseUser user) {
        currentUser = user;
        tellListeners();
    }

    public void signOut() {
        currentUser = null;
        tellListeners();
    }

    private void tellListeners() {
        for (AuthStateListener listener : listeners) {
            mainThread.post(() -> listener.onAuthStateChanged(this));
        }
    }
}
