package app.ankit.scribl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensSignInWithNobodySignedInAndHomeForAUser() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        FirebaseAuth.getInstance().signIn(new FirebaseUser("u1", "Ada Lovelace"));
        splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        FirebaseAuth.getInstance().signOut();
    }
}
