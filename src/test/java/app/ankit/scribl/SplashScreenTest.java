/*
 * Checks the splash screen's routing: it goes to LoginActivity when nobody is signed in and to
 * MainActivity once a user is.
 */
package app.ankit.scribl;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends Base {

    @Test
    public void opensSignInWithNobodySignedInAndHomeForAUser() {
        follow(Robolectric.buildActivity(SplashScreen.class).setup().get(), LoginActivity.class);
        signIn("Ada Lovelace");
        follow(Robolectric.buildActivity(SplashScreen.class).setup().get(), MainActivity.class);
    }
}
