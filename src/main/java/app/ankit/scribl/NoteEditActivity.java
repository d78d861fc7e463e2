/*
 * Edits one of the signed-in user's notes in Firebase Realtime Database. With an "id" extra it
 * loads that note and shows its decrypted content; without one it makes a new push key so saves go
 * to a new child. onCreate fixes the reference to notes/users/<uid>/notes/<noteId>, and every
 * later read, save and delete is built from it. saveData compares the trimmed editor text with
 * fetchedContent and, when they differ, writes the encrypted content, a preview, the word count
 * and the read time on a background thread. It runs on back, pause and stop unless a delete was
 * confirmed.
 */
package app.ankit.scribl;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ankit.scribl.listeners.OnGetDataListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

public class NoteEditActivity extends BasicActivity {

    @BindView(R.id.new_content_et)
    EditText editText;
    @BindView(R.id.new_delete_fab)
    FloatingActionButton deleteFab;
    @BindView(R.id.new_image_fab)
    FloatingActionButton imageFab;
    @BindView(R.id.new_save_fab)
    FloatingActionButton saveFab;
    @BindView(R.id.new_root)
    CoordinatorLayout root;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.main_content)
    ScrollView scrollView;
    DatabaseReference reference;
    FirebaseAuth fAuth;
    String uid;
    private boolean IS_LOADING;
    /**
     * The text as stored: empty until a note's content has loaded, so leaving a new note untyped,
     * or a note that is still loading or could not be read, writes nothing.
     */
    private String fetchedContent = "";
    /**
     * Set once a delete is confirmed so that onPause and onStop stop saving; otherwise the saves
     * they trigger while the activity finishes could write the note again after it was removed.
     */
    private boolean deleteTask = false;
    /**
     * Key of the note under notes/users/<uid>/notes, taken from the intent or, for a new note,
     * from push().
     */
    private String noteId;
    private static String TAG = "NoteEdit";
    private StorageReference storageRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "id" extra leaves noteId null, which selects the new-note branch below.
        try {
            noteId = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_note_edit);
        ButterKnife.bind(this);
        saveFab.setBackgroundColor(fetchAccentColor());
        fAuth = FirebaseAuth.getInstance();
        if (fAuth.getCurrentUser() != null) {
            uid = fAuth.getCurrentUser().getUid();
        }
        // Points at the user's notes list first so that push() below can make a key for a new
        // note.
        reference = FirebaseDatabase.getInstance().getReference("notes/users/" + uid + "/notes");
        if (noteId != null) {
            reference = FirebaseDatabase.getInstance().getReference("notes/users/" + uid + "/notes/" + noteId);
            // Loading shows the progress bar and hides the editor until the single read returns.
            getData();
            getImages();
        } else {
            // A new note has nothing to load, so the editor is shown at once.
            progressBar.setVisibility(View.GONE);
            // push().getKey() makes a unique key on the device without writing anything; the note
            // exists in the database only after the first save.
            noteId = reference.push().getKey();
            reference = FirebaseDatabase.getInstance().getReference("notes/users/" + uid + "/notes/" + noteId);
        }

        // saveData reads the editor text as soon as it is called, so the text is captured even
        // though finish() runs first. fetchedContent is never updated after a write, so the saves
        // from onPause and onStop write again while the text differs from what was loaded.
        saveFab.setOnClickListener(view -> {
            finish();
            saveData();
        });
        deleteFab.setOnClickListener(view -> {
            deleteData();
        });
    }

    private void getImages() {
    }

    /**
     * Swaps the editor and the progress bar so that only one is visible, and records the state in
     * IS_LOADING.
     */
    private void showProgress(final boolean shouldShow) {
        scrollView.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        IS_LOADING = shouldShow;
    }

    @Override
    public void onBackPressed() {
        // Saves before the transition finish; onPause and onStop call saveData again after this.
        saveData();
        supportFinishAfterTransition();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!deleteTask) {
            saveData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!deleteTask) {
            saveData();
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when no such
     * resource exists (identifier 0).
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the reference once: onStart runs right away, before the request is made, and onSuccess
     * or onFailed follows later with the snapshot or the error.
     */
    public void mReadDataOnce(final OnGetDataListener listener) {
        listener.onStart();
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                listener.onSuccess(dataSnapshot);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                listener.onFailed(databaseError);
            }
        });
    }

    private void getData() {
        mReadDataOnce(new OnGetDataListener() {
            @Override
            public void onStart() {
                showProgress(true);
            }

            @Override
            public void onSuccess(DataSnapshot data) {
                try {
                    // If "content" is absent, getValue() is null and toString throws. The catch
                    // leaves the editor and fetchedContent empty, so a save writes only typed text.
                    fetchedContent = App.getInstance().decryptString(data.child("content").getValue().toString());
                    editText.setText(fetchedContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a parsed and an unparsed snapshot, so the editor becomes visible
                // either way.
                showProgress(false);
            }

            @Override
            public void onFailed(DatabaseError databaseError) {
                showProgress(false);
                Toast.makeText(NoteEditActivity.this, "Something went wrong :(", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveData() {
        // Read on the calling thread; only the captured string is passed to the worker thread.
        String content = editText.getText().toString().trim();

        Thread t = new Thread(new Runnable() {
            public void run() {
                // Skips the write when nothing changed, for example when a note is reopened and
                // left untouched.
                if (!content.equals(fetchedContent)) {
                    // Counts the pieces split on single spaces: "hello  world" with two spaces
                    // counts 3, and an empty string counts 1.
                    int words = content.split(" ").length;
                    // read time in minutes at about 200 words per minute
                    double readTime = Math.ceil(words / 200.0);
                    Map<String, Object> postValues = new HashMap<>();
                    postValues.put("id", noteId);
                    postValues.put("content", App.getInstance().encryptString(content));
                    postValues.put("read_time", readTime);
                    postValues.put("words", words);
                    // ServerValue.TIMESTAMP is replaced by the server with its own time in
                    // milliseconds, so the stored value does not depend on the device clock.
                    postValues.put("timestamp", ServerValue.TIMESTAMP);
                    // Preview: a 400-character note stores only its first 150 characters, while a
                    // shorter note stores all of them, encrypted like the full content.
                    postValues.put("shorted", App.getInstance().encryptString(content.length() > 150 ? content.substring(0, 150) : content));
                    postValues.put("image", "null");
                    // The word count is also stored apart from the note, under
                    // notes/users/<uid>/words/<noteId>; deleteData removes that entry too.
                    FirebaseDatabase.getInstance().getReference("notes/users/" + uid + "/words/" + reference.getKey()).setValue(words);
                    // updateChildren merges these keys into the note and leaves its other children
                    // in place.
                    reference.updateChildren(postValues).addOnSuccessListener(aVoid -> Log.i("NewNote", "Saved")).addOnFailureListener(e -> Log.i("NewNote", e.toString()));
                }
            }
        });

        t.start();

    }

    private void deleteData() {
        Snackbar snackbar = Snackbar.make(root, "Remove this note?", Snackbar.LENGTH_SHORT);
        // Nothing is removed unless the Snackbar action is tapped before the Snackbar times out.
        snackbar.setAction("Remove", view -> {
            // Set before finish() so that the onPause and onStop that follow skip saving.
            deleteTask = true;
            finish();
            Thread delete = new Thread(new Runnable() {
                @Override
                public void run() {
                    FirebaseDatabase.getInstance().getReference("notes/users/" + uid + "/words/" + reference.getKey()).removeValue();
                    reference.removeValue().addOnSuccessListener(aVoid -> Log.i("NewNote", "Removed")).addOnFailureListener(e -> Log.i("NewNote", e.toString()));
                }
            });
            delete.start();
        });
        snackbar.show();
    }
}
