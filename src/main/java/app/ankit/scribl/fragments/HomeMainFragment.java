/*
 * Shows the signed-in user's notes from notes/users/<uid>/notes as a paged list that loads 10
 * notes at a time and is stacked from the bottom. A paging adapter fetches the pages and reports
 * loading states, which drive the swipe-refresh spinner. Each bound row also listens to its own
 * note, so later edits update that row in place. A separate child listener on the notes node
 * refreshes the whole adapter when a note is added or removed. The adapter listens only between
 * onStart and onStop, and the child listener is removed in onDestroyView.
 */
package app.ankit.scribl.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ankit.scribl.BasicFragment;
import app.ankit.scribl.R;
import app.ankit.scribl.shorted.NotesShortResponse;
import app.ankit.scribl.shorted.NotesViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.shreyaspatil.firebase.recyclerpagination.DatabasePagingOptions;
import com.shreyaspatil.firebase.recyclerpagination.FirebaseRecyclerPagingAdapter;
import com.shreyaspatil.firebase.recyclerpagination.LoadingState;

public class HomeMainFragment extends BasicFragment {
    @BindView(R.id.main_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.main_con)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.main_root)
    CoordinatorLayout root;
    FirebaseRecyclerPagingAdapter adapter;
    private int mTotalItemCount = 0;
    private boolean mIsLoading = false;
    private int mPostsPerPage = 20;
    private int mLastVisibleItemPosition;
    DatabaseReference mDatabase;
    ChildEventListener notesListener;
    FirebaseAuth fAuth;
    String uid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_main, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {

        // The user cannot pull to refresh; only the adapter's loading states set the refreshing
        // flag.
        mSwipeRefreshLayout.setEnabled(false);

        fAuth = FirebaseAuth.getInstance();
        // Needs a signed-in user: if getCurrentUser() returns null, this line throws.
        uid = fAuth.getCurrentUser().getUid();
        mRecyclerView.setBackgroundColor(isDarkTheme() ? getResources().getColor(R.color.dark) : getResources().getColor(R.color.white));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // Stacking from the end anchors the content to the bottom of the list.
        mManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mManager);
        mDatabase = FirebaseDatabase.getInstance().getReference().child("notes").child("users").child(uid).child("notes");

        // No placeholders and 10 items per page; the next page is requested when loading comes
        // within 5 items of the loaded edge.
        PagedList.Config config = new PagedList.Config.Builder().setEnablePlaceholders(false)
                .setPrefetchDistance(5)
                .setPageSize(10)
                .build();

        DatabasePagingOptions<NotesShortResponse> options = new DatabasePagingOptions.Builder<NotesShortResponse>()
                .setLifecycleOwner(this)
                .setQuery(mDatabase, config, NotesShortResponse.class)
                .build();

        adapter = new FirebaseRecyclerPagingAdapter<NotesShortResponse, NotesViewHolder>(options) {
            @NonNull
            @Override
            public NotesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new NotesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item, parent, false), parent.getContext());
            }

            @Override
            public void refresh() {
                // After the reload, scrolls to the last loaded item, which is the bottom row when
                // stacking from the end. Any exception from the lookup is logged and ignored.
                super.refresh();
                try {
                    mManager.scrollToPosition(getCurrentList().size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onBindViewHolder(@NonNull final NotesViewHolder holder, final int position, @NonNull final NotesShortResponse model) {
                // Each bind adds a listener on that note, so the row is rebound from live data
                // whenever the note changes. A recycled row first drops its earlier note's listener.
                Pair<DatabaseReference, ValueEventListener> last = (Pair<DatabaseReference, ValueEventListener>) holder.itemView.getTag();
                if (last != null) last.first.removeEventListener(last.second);
                // Reference of the note at this position, used for the live listener and also
                // stored as the tag for later removal.
                DatabaseReference noteRef = getRef(position);
                ValueEventListener listener = noteRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        try {
                            // Rebuilds the row from the snapshot and keeps only the id from the
                            // paged model. If the shorted or image child is missing, toString
                            // throws, and the catch leaves the row as it was last bound.
                            holder.bindNote(new NotesShortResponse(model.getId(),
                                    dataSnapshot.child("shorted").getValue().toString(),
                                    dataSnapshot.child("read_time").getValue(Integer.class),
                                    dataSnapshot.child("timestamp").getValue(Long.class), dataSnapshot.child("image").getValue().toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
                // Stored on the row view so that the next bind of this holder can detach the
                // listener.
                holder.itemView.setTag(Pair.create(noteRef, listener));
                // Shows the paged data at once; the listener's first callback then rebinds the row
                // with current values.
                holder.bindNote(model);

            }

            @Override
            protected void onLoadingStateChanged(@NonNull LoadingState state) {
                switch (state) {
                    case LOADING_INITIAL:
                    case LOADING_MORE:
                        mSwipeRefreshLayout.setRefreshing(true);
                        break;

                    case LOADED:
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;

                    case FINISHED:
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;

                    case ERROR:
                        // A failed load is retried right away.
                        retry();
                        break;
                }
            }

        };

        mRecyclerView.setAdapter(adapter);

        // Firebase calls onChildAdded once for each existing note when this listener attaches, and
        // again for each new note, so the adapter is refreshed for every one of them.
        notesListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                adapter.refresh();
                Snackbar.make(root, "A Scribl is added", Snackbar.LENGTH_SHORT);
            }


            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                adapter.refresh();
                Snackbar.make(root, "A Scribl is removed", Snackbar.LENGTH_SHORT);
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter receives data only between onStart and onStop.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached together with the view, because the listener refreshes an adapter that is bound
        // to these views.
        mDatabase.removeEventListener(notesListener);
    }

}
