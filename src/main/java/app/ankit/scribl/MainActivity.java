/*
 * Shows the signed-in user's notes home. A loading fragment comes first, then a listener on that
 * user's notes node swaps in the list or the empty greeting. The listener is attached in onStart
 * and removed in onStop. hasNotes keeps its value across those calls and decides whether a
 * snapshot needs a swap.
 */
package app.ankit.scribl;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ankit.scribl.fragments.HomeEmptyFragment;
import app.ankit.scribl.fragments.HomeMainFragment;
import app.ankit.scribl.fragments.LoadingFragment;
import app.ankit.scribl.fragments.MenuFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Home screen: the notes list, or the empty greeting while there are no notes, with buttons for a
 * new note and for the menu.
 */
public class MainActivity extends BasicActivity {

    private DatabaseReference notesRef;
    /**
     * Null until the first snapshot arrives, so that first snapshot always replaces the loading
     * fragment.
     */
    private Boolean hasNotes;

    private final ValueEventListener notesListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Swaps only when the list becomes empty or stops being empty.
            boolean now = dataSnapshot.getValue() != null;
            // The null test must come first, because comparing a null Boolean with now would unbox
            // it and throw. For example, a first snapshot with notes meets null and shows the
            // list. A later snapshot with notes meets true, which equals true, so nothing is
            // swapped.
            if (hasNotes == null || hasNotes != now) {
                hasNotes = now;
                show(now ? new HomeMainFragment() : new HomeEmptyFragment());
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        show(new LoadingFragment());
        // A user must be signed in before this screen is created; with none, getCurrentUser gives
        // null and this line throws.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        notesRef = FirebaseDatabase.getInstance().getReference("notes/users/" + uid + "/notes");
        findViewById(R.id.main_new_fab).setOnClickListener(v -> startActivity(new Intent(this, NoteEditActivity.class)));
        // The menu goes on the back stack, so back removes it and leaves the notes beneath.
        findViewById(R.id.main_menu_fab).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_container, new MenuFragment())
                .addToBackStack(null)
                .commit());
    }

    @Override
    protected void onStart() {
        super.onStart();
        notesRef.addValueEventListener(notesListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        notesRef.removeEventListener(notesListener);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void openEdit(String id) {
        // The editor gets the note's key as its id extra; the new-note button starts it with none.
        startActivity(new Intent(this, NoteEditActivity.class).putExtra("id", id));
    }
}
