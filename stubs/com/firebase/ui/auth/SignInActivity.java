// Stand-in for FirebaseUI's sign-in screen and Google's account chooser (see AuthUI): it takes an
// account's name, signs that user into the FirebaseAuth stand-in and returns RESULT_OK.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText name = new EditText(this);
        name.setHint("Account name");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(view -> {
            String account = name.getText().toString().trim();
            if (account.isEmpty()) {
                name.setError("Enter the account's name");
                return;
            }
            // The uid is a name-based UUID, so the same account name always gets the same uid.
            // Real Firebase uids are assigned by the service.
            String uid = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString();
            FirebaseAuth.getInstance().signIn(new FirebaseUser(uid, account));
            setResult(RESULT_OK);
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
