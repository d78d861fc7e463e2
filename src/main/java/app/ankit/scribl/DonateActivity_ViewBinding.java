/*
 * Binds the donation screen's views to the activity's fields. The one-argument constructor uses
 * the window's decor view as the root, so it works only after setContentView has installed the
 * layout. The two-argument constructor looks up the list, close button, image, ad button and
 * progress bar by id and fails if any of them is missing or of the wrong type. unbind nulls all
 * five fields and throws if the bindings were already cleared, so it may run only once.
 */
package app.ankit.scribl;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DonateActivity_ViewBinding implements Unbinder {
  private DonateActivity target;

  @UiThread
  public DonateActivity_ViewBinding(DonateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DonateActivity_ViewBinding(DonateActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
    target.closeFab = Utils.findRequiredViewAsType(source, R.id.close_fab, "field 'closeFab'", FloatingActionButton.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.adBtn = Utils.findRequiredViewAsType(source, R.id.donate_ad, "field 'adBtn'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.closeFab = null;
    target.image = null;
    target.adBtn = null;
    target.progressBar = null;
  }
}
