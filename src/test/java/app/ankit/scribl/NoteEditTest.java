/*
 * Checks what the note editor writes to the database. A new note stores its fields plus a
 * word-count mirror. A reopened note that is unchanged, not yet loaded, or unreadable writes
 * nothing, nor does a new note left empty. Deletion waits for the snackbar's confirm, and the menu
 * shows note and word counts. The editor writes from other threads, so tests use waitFor when a
 * write must land and sleep briefly when one must not.
 */
package app.ankit.scribl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class NoteEditTest extends Base {

    /** Writes a new note from the home screen's editor and returns it as stored. */
    private static DataSnapshot saveNew(String uid, String text) {
        newNote(home(), text).findViewById(R.id.new_save_fab).performClick();
        // The write runs off the main thread, so the test waits until the user's notes node
        // exists.
        waitFor(() -> read(notes(uid)).getValue() != null);
        return read(notes(uid)).getChildren().iterator().next();
    }

    @Test
    public void savesANewNoteWithItsPreviewReadTimeWordsTimeAndMirror() {
        String uid = signIn("Ada Lovelace");
        long before = System.currentTimeMillis();
        DataSnapshot note = saveNew(uid, "hello brave new world");
        assertEquals("hello brave new world", note.child("content").getValue());
        assertEquals("hello brave new world", note.child("shorted").getValue());
        assertEquals(note.getKey(), note.child("id").getValue());
        // Four words give a read time of 1 and a word count of 4.
        assertEquals(Integer.valueOf(1), note.child("read_time").getValue(Integer.class));
        assertEquals(Long.valueOf(4), note.child("words").getValue(Long.class));
        assertTrue(note.child("timestamp").getValue(Long.class) >= before);
        // The same count is mirrored under the user's words node, keyed by the note's id.
        assertEquals(4L, read(FirebaseDatabase.getInstance().getReference("notes/users/" + uid + "/words/" + note.getKey())).getValue());
    }

    @Test
    public void reopensANoteAndWritesNothingWhenItsTextIsUnchanged() throws InterruptedException {
        String uid = signIn("Ada Lovelace");
        DatabaseReference note = saveNew(uid, "kept as it is").getRef();
        // A marker: any rewrite of the note would replace this 99.
        note.child("words").setValue(99);

        ActivityController<NoteEditActivity> edit = Robolectric.buildActivity(NoteEditActivity.class,
                new Intent().putExtra("id", note.getKey())).setup();
        idle();
        assertEquals("kept as it is", ((EditText) edit.get().findViewById(R.id.new_content_et)).getText().toString());
        edit.get().onBackPressed();
        edit.pause().stop();
        // When the check is that no write happened, there is nothing to wait for, so the test
        // gives background work a fixed 300 ms.
        Thread.sleep(300);
        assertEquals(99L, read(note.child("words")).getValue());
    }

    @Test
    public void leavingANoteNotYetLoadedOrUnreadableOrANewOneUntypedWritesNothing() throws InterruptedException {
        String uid = signIn("Ada Lovelace");
        DatabaseReference note = saveNew(uid, "kept as it is").getRef();
        // Left before any idle, so the note's text has not been delivered yet; leaving at that
        // point must not overwrite it.
        ActivityController<NoteEditActivity> early = Robolectric.buildActivity(NoteEditActivity.class,
                new Intent().putExtra("id", note.getKey())).create().start().resume();
        early.pause().stop();
        // A node with words but no content, which the editor cannot load as a note.
        DatabaseReference unreadable = notes(uid).child("no-content");
        unreadable.child("words").setValue(7);
        ActivityController<NoteEditActivity> failed = Robolectric.buildActivity(NoteEditActivity.class,
                new Intent().putExtra("id", "no-content")).setup();
        idle();
        failed.pause().stop();
        newNote(home(), "").onBackPressed();
        Thread.sleep(300);
        assertEquals("kept as it is", read(note.child("content")).getValue());
        assertEquals(7L, read(unreadable).child("words").getValue());
        // Two entries remain: the saved note and the node without content; no third note was
        // created.
        assertEquals(2, ((Map<?, ?>) read(notes(uid)).getValue()).size());
    }

    @Test
    public void removesTheNoteAndItsMirrorAfterTheSnackbarsRemove() {
        String uid = signIn("Ada Lovelace");
        String id = saveNew(uid, "short lived").getKey();
        NoteEditActivity edit = Robolectric.buildActivity(NoteEditActivity.class, new Intent().putExtra("id", id)).setup().get();
        idle();
        edit.findViewById(R.id.new_delete_fab).performClick();
        idle();
        // Removal waits for the snackbar's action. The editor finishes at once, while the database
        // delete lands later.
        edit.findViewById(R.id.snackbar_action).performClick();
        assertTrue(edit.isFinishing());
        // The whole user node reads null, so both the note and its mirror are gone, since that
        // note was the user's only one.
        waitFor(() -> read(FirebaseDatabase.getInstance().getReference("notes/users/" + uid)).getValue() == null);
    }

    @Test
    public void menuCountsTheNotesAndTheirWords() {
        String uid = signIn("Ada Lovelace");
        newNote(home(), "one two three").findViewById(R.id.new_save_fab).performClick();
        newNote(home(), "four five").findViewById(R.id.new_save_fab).performClick();
        DatabaseReference words = FirebaseDatabase.getInstance().getReference("notes/users/" + uid + "/words");
        // Both saves land on other threads, so the test waits until two mirror entries exist.
        waitFor(() -> read(words).getValue() instanceof Map && ((Map<?, ?>) read(words).getValue()).size() == 2);
        MainActivity main = openMenu();
        assertEquals("2 Notes", ((TextView) main.findViewById(R.id.menu_wrote_notes)).getText().toString());
        // The count sums across notes: 3 words and 2 words make 5.
        assertEquals("5 Words", ((TextView) main.findViewById(R.id.menu_wrote_words)).getText().toString());
    }
}
