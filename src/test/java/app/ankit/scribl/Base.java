/*
 * Shared helpers for the app's Robolectric tests. Tests sign a user in, build activities, follow
 * the intents those activities start, and read the database back. idle runs the queued main-looper
 * work so that callbacks land before an assertion. Activities never really start one another here,
 * so follow builds each started activity from its intent.
 */
package app.ankit.scribl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs each test in the app as the start runs it, and leaves the database and sign-in empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.WithStore.class)
public abstract class Base {

    @After
    public void reset() {
        // Signing out and clearing the root after every test keeps one test's user and notes from
        // reaching the next.
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().removeValue();
    }

    static String signIn(String name) {
        // The uid comes from the name's hash, so the same name always maps to the same uid.
        FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-" + name.hashCode(), name));
        idle();
        // Returns the uid as auth reports it, after idle has let the sign-in's callbacks run.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static DatabaseReference notes(String uid) {
        return FirebaseDatabase.getInstance().getReference("notes/users/" + uid + "/notes");
    }

    /** The data at the reference as the database answers it. */
    static DataSnapshot read(DatabaseReference ref) {
        // A one-slot array, because the anonymous listener can only write into an effectively
        // final variable.
        DataSnapshot[] answer = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                answer[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // Null if no answer arrived while idling, as when the read is cancelled.
        return answer[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until done holds, for work handed to other threads. */
    static void waitFor(BooleanSupplier done) {
        // The wait lasts ten seconds in all. Each round idles, tests the condition, and then
        // sleeps 10 ms so the other threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            // The condition is tested right after idle, so one that is already met returns without
            // sleeping.
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static MainActivity home() {
        // setup takes the activity through create, start and resume and makes it visible; idle
        // then lets its first listener callbacks and fragment commits apply.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static MainActivity openMenu() {
        MainActivity main = home();
        main.findViewById(R.id.main_menu_fab).performClick();
        idle();
        return main;
    }

    /** Opens the editor from the home screen's new-note button and types the text. */
    static NoteEditActivity newNote(MainActivity main, String text) {
        main.findViewById(R.id.main_new_fab).performClick();
        NoteEditActivity edit = follow(main, NoteEditActivity.class);
        ((EditText) edit.findViewById(R.id.new_content_et)).setText(text);
        return edit;
    }

    /** Opens the activity that the given one started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Taking the next started intent consumes it, so successive calls follow the starts in
        // order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        // Built from the started intent itself, so its extras reach the new activity.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    /** The texts of the visible views under the given one. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view's whole subtree is skipped. Buttons count because they are TextViews, and
        // empty texts are kept.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
