// Stand-in for the Firebase paging adapter library (not served by any registry here): a
// RecyclerView adapter that pages a query's children in key order through androidx.paging, each
// child read as the model class through the Firebase stand-in.
package com.shreyaspatil.firebase.recyclerpagination;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Pages the query's children in key order through androidx.paging, loading on the main thread.
 * Each page here reads the whole location once and keeps only the keys after the previous page's
 * last key, whereas the library asks the database for each page with a key-ordered query limited
 * to that page.
 */
public abstract class FirebaseRecyclerPagingAdapter<T, VH extends RecyclerView.ViewHolder>
        extends PagedListAdapter<DataSnapshot, VH> {

    private static final DiffUtil.ItemCallback<DataSnapshot> SAME_CHILD = new DiffUtil.ItemCallback<DataSnapshot>() {
        @Override
        public boolean areItemsTheSame(@NonNull DataSnapshot oldItem, @NonNull DataSnapshot newItem) {
            return oldItem.getKey().equals(newItem.getKey());
        }

        @Override
        public boolean areContentsTheSame(@NonNull DataSnapshot oldItem, @NonNull DataSnapshot newItem) {
            return Objects.equals(oldItem.getValue(), newItem.getValue());
        }
    };

    private final DatabasePagingOptions<T> options;
    private final LiveData<PagedList<DataSnapshot>> pages;
    private final Observer<PagedList<DataSnapshot>> observer = this::submitList;
    private DataSource<String, DataSnapshot> source;
    private Runnable retry;

    public FirebaseRecyclerPagingAdapter(DatabasePagingOptions<T> options) {
        super(SAME_CHILD);
        this.options = options;
        Handler mainThread = new Handler(Looper.getMainLooper());
        pages = new LivePagedListBuilder<>(new DataSource.Factory<String, DataSnapshot>() {
            @Override
            public DataSource<String, DataSnapshot> create() {
                source = new ChildrenSource();
                return source;
            }
        }, options.config).setFetchExecutor(mainThread::post).build();
    }

    public void startListening() {
        if (options.owner != null) pages.observe(options.owner, observer);
        else pages.observeForever(observer);
    }

    public void stopListening() {
        pages.removeObserver(observer);
    }

    /** Loads the pages again from the first. */
    public void refresh() {
        if (source != null) source.invalidate();
    }

    /** Repeats the load that failed. */
    public void retry() {
        Runnable load = retry;
        retry = null;
        if (load != null) load.run();
    }

    public DatabaseReference getRef(int position) {
        return getItem(position).getRef();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DataSnapshot snapshot = getItem(position);
        onBindViewHolder(holder, position, snapshot.getValue(options.modelClass));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);

    protected abstract void onLoadingStateChanged(@NonNull LoadingState state);

    /** Each page is the children after the previous page's last key, in key order. */
    private class ChildrenSource extends PageKeyedDataSource<String, DataSnapshot> {

        @Override
        public void loadInitial(@NonNull LoadInitialParams<String> params, @NonNull LoadInitialCallback<String, DataSnapshot> callback) {
            load(null, params.requestedLoadSize, LoadingState.LOADING_INITIAL,
                    (page, next) -> callback.onResult(page, null, next));
        }

        @Override
        public void loadAfter(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, DataSnapshot> callback) {
            load(params.key, params.requestedLoadSize, LoadingState.LOADING_MORE, callback::onResult);
        }

        @Override
        public void loadBefore(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, DataSnapshot> callback) {
            callback.onResult(new ArrayList<>(), null);
        }

        private void load(String after, int size, LoadingState loading, PageReceiver receiver) {
            onLoadingStateChanged(loading);
            options.query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    List<DataSnapshot> page = new ArrayList<>();
                    boolean more = false;
                    for (DataSnapshot child : snapshot.getChildren()) {
                        if (after != null && child.getKey().compareTo(after) <= 0) continue;
                        if (page.size() == size) {
                            more = true;
                            break;
                        }
                        page.add(child);
                    }
                    String next = more ? page.get(page.size() - 1).getKey() : null;
                    receiver.onPage(page, next);
                    onLoadingStateChanged(more ? LoadingState.LOADED : LoadingState.FINISHED);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    retry = () -> load(after, size, loading, receiver);
                    onLoadingStateChanged(LoadingState.ERROR);
                }
            });
        }
    }

    private interface PageReceiver {
        void onPage(List<DataSnapshot> page, String nextKey);
    }
}
