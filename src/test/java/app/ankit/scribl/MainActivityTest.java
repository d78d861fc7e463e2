/*
 * Checks the home screen and its menu. It covers the greeting for a user without notes and the
 * empty editor the new-note button opens. It also covers the fallback greeting for a user with no
 * display name, and the menu's name and reminder time. Back from the menu and the screen each menu
 * button starts are checked too.
 */
package app.ankit.scribl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;

public class MainActivityTest extends Base {

    @Test
    public void greetsAUserWithoutNotesAndOpensAnEmptyEditor() {
        signIn("Ada Lovelace");
        MainActivity main = home();
        assertEquals("Hi! Ada", ((TextView) main.findViewById(R.id.empty_title)).getText().toString());

        main.findViewById(R.id.main_new_fab).performClick();
        NoteEditActivity edit = follow(main, NoteEditActivity.class);
        // A new note opens with no id extra and an empty text.
        assertNull(edit.getIntent().getStringExtra("id"));
        assertEquals("", ((EditText) edit.findViewById(R.id.new_content_et)).getText().toString());
    }

    @Test
    public void greetsAUserWithoutADisplayName() {
        // A user with a null display name; openMenu idles, so the sign-in settles before the
        // checks.
        FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-nameless", null));
        MainActivity main = openMenu();
        // Without a name, the home greeting says "user" and the menu says "User".
        assertEquals("Hi! user", ((TextView) main.findViewById(R.id.empty_title)).getText().toString());
        assertEquals("Hi! User", ((TextView) main.findViewById(R.id.menu_title)).getText().toString());
    }

    @Test
    public void menuShowsTheNameAndReminderAndGoesBackToTheNotes() {
        signIn("Ada Lovelace");
        MainActivity main = openMenu();
        assertEquals("Hi! Ada", ((TextView) main.findViewById(R.id.menu_title)).getText().toString());
        assertEquals("Daily reminder 09:00 PM", ((TextView) main.findViewById(R.id.menu_reminder)).getText().toString());
        // Back pops the menu off the back stack. Its views are gone after idle, and the greeting
        // below is unchanged.
        main.onBackPressed();
        idle();
        assertNull(main.findViewById(R.id.menu_title));
        assertEquals("Hi! Ada", ((TextView) main.findViewById(R.id.empty_title)).getText().toString());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        signIn("Ada Lovelace");
        MainActivity main = openMenu();
        // Each follow consumes the intent the click just started. A button that starts nothing, or
        // starts the wrong screen, therefore fails at its own step. The menu stays open because no
        // real navigation happens.
        main.findViewById(R.id.menu_reminder).performClick();
        follow(main, AlarmActivity.class);
        main.findViewById(R.id.menu_color).performClick();
        follow(main, AccentColorActivity.class);
        main.findViewById(R.id.menu_donate).performClick();
        follow(main, DonateActivity.class);
        main.findViewById(R.id.menu_buy_pro).performClick();
        follow(main, BuyProActivity.class);

        main.findViewById(R.id.menu_share).performClick();
        // Sharing goes through a chooser, and the intent inside it carries the store link in its
        // text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=app.ankit.scribl"));
    }
}
