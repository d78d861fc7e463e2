/*
 * Shows one note summary as a themed card. The constructor binds the card's views through
 * ButterKnife and picks dark or light colours from the hosting MainActivity. bindNote then
 * decrypts the note preview, turns its millisecond timestamp into "yyyy-MM-dd HH:mm:ss" text for
 * TimeAgo, shows the formatted read time and makes the card open the note's editor. The context
 * must be a MainActivity, or the casts throw ClassCastException.
 */
package app.ankit.scribl.shorted;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ankit.scribl.App;
import app.ankit.scribl.MainActivity;
import app.ankit.scribl.R;
import app.ankit.scribl.ReadTime;
import app.ankit.scribl.TimeAgo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class NotesViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.item_content)
    TextView content;
    @BindView(R.id.item_image)
    ImageView imageView;
    @BindView(R.id.item_timestamp)
    TextView time;
    @BindView(R.id.item_read)
    TextView read;
    @BindView(R.id.item_root)
    CardView root;
    @BindView(R.id.adView)
    AdView mAdView;
    Context context;
    public static int count = 0;
    public static int random;
    public NotesViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context=context;
        // The theme is read once per holder, so recycled holders keep the colours chosen when they
        // were created.
        root.setCardBackgroundColor(((MainActivity) context).isDarkTheme()? context.getResources().getColor(R.color.dark_card): context.getResources().getColor(R.color.light_card));
        content.setTextColor(((MainActivity) context).isDarkTheme()?context.getResources().getColor(R.color.dark_card_title): context.getResources().getColor(R.color.light_card_title));
        time.setTextColor(((MainActivity) context).isDarkTheme()?context.getResources().getColor(R.color.dark_card_subtitle): context.getResources().getColor(R.color.light_card_subtitle));
        read.setTextColor(((MainActivity) context).isDarkTheme()?context.getResources().getColor(R.color.dark_card_subtitle): context.getResources().getColor(R.color.light_card_subtitle));
    }

    public void bindNote(NotesShortResponse notesShortResponse) {
        // The stored preview text is decrypted through the App singleton before it is shown.
        content.setText(App.getInstance().decryptString(notesShortResponse.getShorted()));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(notesShortResponse.getTimestamp());
        // Date and time are formatted separately and joined with a space to build the single
        // string that TimeAgo.covertTimeToText receives.
        String dateString = DateFormat.format("yyyy-MM-dd", cal).toString();
        cal.setTimeInMillis(notesShortResponse.getTimestamp());
        String timeString = DateFormat.format("HH:mm:ss", cal).toString();
        read.setText(ReadTime.formatReadTime(notesShortResponse.getReadTime()));
        this.time.setText(TimeAgo.covertTimeToText(dateString+" "+timeString));

        // The lambda captures this note's id, so rebinding a recycled holder replaces the listener
        // with the new note's.
        root.setOnClickListener(view -> {
            ((MainActivity)context).openEdit(notesShortResponse.getId());
        });
        // The ad view is hidden on every bind, so no row shows an ad.
        mAdView.setVisibility(View.GONE);
    }
}
