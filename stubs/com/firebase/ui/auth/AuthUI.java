// Stand-in for FirebaseUI's AuthUI and Google's account chooser, a sign-in service that can't be
// had here: its sign-in flow is SignInActivity, which signs the account's name into the
// FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

public class AuthUI {

    /** The action SignInActivity answers in the manifest. */
    static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public static class SignInIntentBuilder {

        /** Google is the only provider there is here. */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent(ACTION_SIGN_IN);
        }
    }
}
