/*
 * Checks where ads appear. A signed-in user without the free-pro flag sees the menu and reminder
 * banners. A user with the flag sees no banner and no buy-pro button. The donate screen's rewarded
 * video thanks the user after each play.
 */
package app.ankit.scribl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class AdsTest extends Base {

    @Test
    public void nonProUsersSeeTheMenuAndReminderBanners() {
        signIn("Ada Lovelace");
        View banner = openMenu().findViewById(R.id.menuAdView);
        // A banner counts as shown when its visible texts are just "Ad".
        assertEquals(Collections.singletonList("Ad"), texts(banner));
        AlarmActivity reminder = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals(Collections.singletonList("Ad"), texts(reminder.findViewById(R.id.remindAdView)));
    }

    @Test
    public void proUsersSeeNoBannerAndNoBuyPro() {
        // The flag is written before sign-in, so it is there when the app reads this user's
        // record.
        FirebaseDatabase.getInstance().getReference("users/uid-pro/free_pro_eligible").setValue(true);
        FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-pro", "Grace Hopper"));
        idle();
        MainActivity main = openMenu();
        assertEquals(View.GONE, main.findViewById(R.id.menuAdView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menu_buy_pro).getVisibility());
        AlarmActivity reminder = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals(View.GONE, reminder.findViewById(R.id.remindAdView).getVisibility());
    }

    @Test
    public void theRewardedVideoPlaysOnceLoadedThanksAndLoadsTheNext() {
        String thanks = "Thank you for your support!";
        // Only created, because the test drives the button itself.
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).create().get();
        donate.findViewById(R.id.donate_ad).performClick();
        idle();
        // The first tap comes before any video has loaded, so there is no thanks yet.
        assertFalse(ShadowToast.showedToast(thanks));

        donate.findViewById(R.id.donate_ad).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(thanks));
        // Clearing the toasts lets the third tap prove that another video was loaded after the
        // first one was shown.
        ShadowToast.reset();
        donate.findViewById(R.id.donate_ad).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(thanks));
    }
}
