/*
 * Tests the home notes list end to end: each test signs a user in, writes note records under that
 * user's notes node with addNote, then opens the home screen through list() and checks what the
 * rows show. Tests then change the stored data or tap rows and check that the list follows. list()
 * keeps the opened MainActivity in main, and later steps need that to follow intents into
 * NoteEditActivity or to open the editor. The last two tests use 35 notes to check recycled rows
 * and page loading.
 */
package app.ankit.scribl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.shreyaspatil.firebase.recyclerpagination.FirebaseRecyclerPagingAdapter;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotesListTest extends Base {

    private MainActivity main;

    /**
     * Waits until the adapter exists and reports exactly rows items, so every check starts from a
     * fully loaded list. It must run before anything reads main.
     */
    private RecyclerView list(int rows) {
        main = home();
        RecyclerView list = main.findViewById(R.id.main_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * The push key is used both as the child's name and as its "id" field. The timestamp is set
     * five minutes back, so the row's age reads "5 minutes ago". The word count is the number of
     * space-separated pieces, so "first note" gives 2. The first test expects read_time 1.0 to
     * show as "1 minute read".
     */
    static void addNote(String uid, String text) {
        Map<String, Object> note = new HashMap<>();
        String id = notes(uid).push().getKey();
        note.put("id", id);
        note.put("content", text);
        note.put("shorted", text);
        note.put("read_time", 1.0);
        note.put("words", text.split(" ").length);
        note.put("timestamp", System.currentTimeMillis() - 5 * 60_000);
        note.put("image", "null");
        notes(uid).child(id).setValue(note);
    }

    @Test
    public void showsEachNoteWithItsPreviewReadTimeAndAge() {
        String uid = signIn("Ada Lovelace");
        addNote(uid, "first note");
        addNote(uid, "second note");
        addNote(uid, "third note");
        RecyclerView list = list(3);
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("first note") && texts.contains("third note"));
        // Both texts are looked for across the whole list, not in one particular row.
        assertTrue(texts.toString(), texts.contains("1 minute read") && texts.contains("5 minutes ago"));
    }

    @Test
    public void followsChangesAndOpensATappedNote() {
        String uid = signIn("Ada Lovelace");
        addNote(uid, "before");
        RecyclerView list = list(1);
        // addNote returns no key, so the key is read back from the database; with a single note,
        // the first child is that note.
        String id = read(notes(uid)).getChildren().iterator().next().getKey();
        // Only "shorted" changes, so the row updating proves the list shows that field as its
        // preview.
        notes(uid).child(id).child("shorted").setValue("after");
        waitFor(() -> texts(list).contains("after"));

        list.getChildAt(0).findViewById(R.id.item_root).performClick();
        NoteEditActivity edit = follow(main, NoteEditActivity.class);
        assertEquals(id, edit.getIntent().getStringExtra("id"));
    }

    @Test
    public void showsANoteAddedOrRemovedInTheEditorOnReturn() {
        String uid = signIn("Ada Lovelace");
        addNote(uid, "already here");
        RecyclerView list = list(1);

        newNote(main, "brand new").findViewById(R.id.new_save_fab).performClick();
        waitFor(() -> list.getChildCount() == 2 && texts(list).contains("brand new"));

        list.getChildAt(0).findViewById(R.id.item_root).performClick();
        NoteEditActivity edit = follow(main, NoteEditActivity.class);
        edit.findViewById(R.id.new_delete_fab).performClick();
        idle();
        // idle() lets the snackbar appear before its action is tapped; the list must then drop
        // back to the single note it started with.
        edit.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> list.getChildCount() == 1);
    }

    @Test
    public void aScrolledRowFollowsOnlyTheNoteItNowShows() {
        String uid = signIn("Ada Lovelace");
        for (int i = 0; i < 35; i++) addNote(uid, "note " + i);
        RecyclerView list = list(35);
        // The list is laid out from its end, so scrolling up by 3000 pixels moves rows off screen
        // and reuses their views for other notes.
        list.scrollBy(0, -3000);
        idle();
        List<String> shown = texts(list);
        FirebaseRecyclerPagingAdapter<?, ?> adapter = (FirebaseRecyclerPagingAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < 35; i++) {
            // Each note that is now off screen is changed. A reused row must no longer follow the
            // note it showed before, so no visible text may become "changed".
            if (!shown.contains("note " + i)) adapter.getRef(i).child("shorted").setValue("changed");
        }
        idle();
        assertFalse(texts(list).toString(), texts(list).contains("changed"));
    }

    @Test
    public void loadsThePagesAfterTheFirstInKeyOrder() {
        String uid = signIn("Ada Lovelace");
        for (int i = 0; i < 35; i++) addNote(uid, "note " + i);
        // The first load takes three pages of ten; the list, laid out from its end, asks for more.
        RecyclerView list = list(35);
        // Push keys sort in the order they were created, so key order puts "note 0" first and
        // "note 34" last once every page has loaded.
        PagedList<DataSnapshot> loaded = ((FirebaseRecyclerPagingAdapter<?, ?>) list.getAdapter()).getCurrentList();
        assertEquals("note 0", loaded.get(0).child("shorted").getValue());
        assertEquals("note 34", loaded.get(34).child("shorted").getValue());
    }
}
