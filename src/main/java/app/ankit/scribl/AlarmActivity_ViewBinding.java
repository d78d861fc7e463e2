/*
 * Fills AlarmActivity's bound view fields from its layout and clears them again, as
 * ButterKnife.bind and the Unbinder it returns do.
 */
package app.ankit.scribl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  public AlarmActivity_ViewBinding(AlarmActivity target) {
    // Looks the views up from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted text names the field in that error.
    target.closeFab = Utils.findRequiredViewAsType(source, R.id.remind_close_fab, "field 'closeFab'", FloatingActionButton.class);
    target.timeFab = Utils.findRequiredViewAsType(source, R.id.remind_time_fab, "field 'timeFab'", FloatingActionButton.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.remind_time, "field 'timeText'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, com.firebase.ui.auth.R.id.image, "field 'image'", ImageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.remindAdView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeFab = null;
    target.timeFab = null;
    target.timeText = null;
    target.image = null;
    target.adView = null;
  }
}
