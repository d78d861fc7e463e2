/*
 * Signs the user in with Google through FirebaseUI. The button launches FirebaseUI's sign-in flow
 * for a result, and a successful result replaces this screen with the home screen.
 */
package app.ankit.scribl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;

import java.util.Collections;

/**
 * Sign-in screen: Google sign-in through FirebaseUI, then the home screen.
 */
public class LoginActivity extends BasicActivity {

    /**
     * Tags the sign-in request so that onActivityResult can tell its result apart from others.
     */
    private static final int RC_SIGN_IN = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_google).setOnClickListener(v -> startActivityForResult(
                AuthUI.getInstance().createSignInIntentBuilder()
                        .setAvailableProviders(Collections.singletonList(new AuthUI.IdpConfig.GoogleBuilder().build()))
                        .build(),
                RC_SIGN_IN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN) return;
        if (resultCode == RESULT_OK) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes this screen, so back from the home screen does not return to
            // sign-in.
            finish();
        } else {
            Toast.makeText(this, "Sign in cancelled", Toast.LENGTH_SHORT).show();
        }
    }
}
