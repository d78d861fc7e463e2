/*
 * Binds a donation list item's views to its ViewHolder. The constructor looks up the price text
 * and the background card by id in the inflated item view and assigns them, failing if either is
 * missing or of the wrong type. unbind clears both fields and throws if the bindings were already
 * cleared, so it may run only once.
 */
package app.ankit.scribl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DonateActivity$SkuDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DonateActivity.SkuDetailsAdapter.ViewHolder target;

  @UiThread
  public DonateActivity$SkuDetailsAdapter$ViewHolder_ViewBinding(DonateActivity.SkuDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.bg, "field 'card'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateActivity.SkuDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.card = null;
  }
}
