/*
 * Drives sign-in through the screen that FirebaseUI's request opens. It checks that the signed-in
 * user's free-pro flag is read. It also checks that logging out leads through the splash screen
 * back to sign-in, and that a cancelled sign-in stays on the screen with a message.
 */
package app.ankit.scribl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LoginActivityTest extends Base {

    /** Taps the Google button and answers the sign-in screen it opens with the account's name. */
    private static void signInAs(LoginActivity login, String name) {
        login.findViewById(R.id.login_google).performClick();
        // The request the Google button started, taken as it was sent so that its result can be
        // answered.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(SignInActivity.class, new Intent(request)).setup().get();
        // The sign-in screen's form is the first child of its content: a name field, then a submit
        // button.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        form.getChildAt(1).performClick();
        // Hands the sign-in screen's result back to the login screen, as the system would.
        shadowOf(login).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void signsInReadsTheFreeProFlagAndLogsOut() {
        // The test relies on sign-in giving an account the name-based UUID of its name's UTF-8
        // bytes, so the flag written here sits under that user.
        String uid = UUID.nameUUIDFromBytes("Ada Lovelace".getBytes(StandardCharsets.UTF_8)).toString();
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/free_pro_eligible").setValue(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInAs(login, "Ada Lovelace");
        assertTrue(login.isFinishing());
        // This reads true only if the app found the flag written above.
        assertTrue(App.getInstance().IS_FREE_PRO_USER);
        MainActivity main = follow(login, MainActivity.class);
        // The greeting uses the first word of the display name.
        assertEquals("Hi! Ada", ((TextView) main.findViewById(R.id.empty_title)).getText().toString());

        main.findViewById(R.id.main_menu_fab).performClick();
        idle();
        main.findViewById(R.id.menu_log_out).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logging out starts the splash screen, which, with no user signed in, starts the sign-in
        // screen.
        follow(follow(main, SplashScreen.class), LoginActivity.class);
    }

    @Test
    public void aCancelledSignInStaysWithAMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_google).performClick();
        // A cancelled result with no data, as when the user backs out.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        assertEquals("Sign in cancelled", ShadowToast.getTextOfLatestToast());
    }
}
