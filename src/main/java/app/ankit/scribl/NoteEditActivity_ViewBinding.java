/*
 * Connects NoteEditActivity's view fields to the views in its inflated layout and clears them
 * again. The constructors look up each id in the source view and assign the result to the matching
 * field, and unbind releases them all. A binding can be unbound only once.
 */
package app.ankit.scribl;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NoteEditActivity_ViewBinding implements Unbinder {
  private NoteEditActivity target;

  @UiThread
  public NoteEditActivity_ViewBinding(NoteEditActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteEditActivity_ViewBinding(NoteEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the given class; the quoted field name appears in that error.
    target.editText = Utils.findRequiredViewAsType(source, R.id.new_content_et, "field 'editText'", EditText.class);
    target.deleteFab = Utils.findRequiredViewAsType(source, R.id.new_delete_fab, "field 'deleteFab'", FloatingActionButton.class);
    target.imageFab = Utils.findRequiredViewAsType(source, R.id.new_image_fab, "field 'imageFab'", FloatingActionButton.class);
    target.saveFab = Utils.findRequiredViewAsType(source, R.id.new_save_fab, "field 'saveFab'", FloatingActionButton.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.new_root, "field 'root'", CoordinatorLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteEditActivity target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.deleteFab = null;
    target.imageFab = null;
    target.saveFab = null;
    target.root = null;
    target.progressBar = null;
    target.scrollView = null;
  }
}
