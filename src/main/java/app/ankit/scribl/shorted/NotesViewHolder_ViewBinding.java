/*
 * Connects NotesViewHolder fields to views in a list item by id. ButterKnife uses this class when
 * ButterKnife.bind runs, and unbind later clears those fields.
 */
package app.ankit.scribl.shorted;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ankit.scribl.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class NotesViewHolder_ViewBinding implements Unbinder {
  private NotesViewHolder target;

  public NotesViewHolder_ViewBinding(NotesViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type, so a
    // layout mismatch fails at binding time.
    target.content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'content'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageView'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_timestamp, "field 'time'", TextView.class);
    target.read = Utils.findRequiredViewAsType(source, R.id.item_read, "field 'read'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'root'", CardView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    NotesViewHolder target = this.target;
    // Unbinding twice throws because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before its fields, and the fields are then nulled so the
    // holder no longer keeps the item's views.
    this.target = null;

    target.content = null;
    target.imageView = null;
    target.time = null;
    target.read = null;
    target.root = null;
    target.mAdView = null;
  }
}
