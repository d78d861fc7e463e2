/*
 * Displays a growing list of note summaries in a RecyclerView. Each row is inflated from the list
 * item layout and filled by NotesViewHolder.bindNote, and pages are appended with addAll.
 */
package app.ankit.scribl.shorted;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ankit.scribl.R;

import java.util.ArrayList;
import java.util.List;

public class NoteRVAdapter extends RecyclerView.Adapter<NotesViewHolder> {
    private List<NotesShortResponse> userModels = new ArrayList<>();

    @Override
    public NotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false), parent.getContext());
    }

    @Override
    public void onBindViewHolder(NotesViewHolder holder, int position) {
        holder.bindNote(userModels.get(position));
    }

    @Override
    public int getItemCount() {
        return userModels.size();
    }

    public void addAll(List<NotesShortResponse> list) {
        // The old size is captured before appending so the insert notification starts at the first
        // new index. For example, 10 existing items plus 5 new ones notify positions 10 to 14.
        final int initPos = userModels.size();
        userModels.addAll(list);
        notifyItemRangeInserted(initPos, list.size());
    }

    public String getLastItemId() {
        // An empty list makes get(-1) throw, so callers must add items first.
        return userModels.get(userModels.size()-1).getId();
    }
}
