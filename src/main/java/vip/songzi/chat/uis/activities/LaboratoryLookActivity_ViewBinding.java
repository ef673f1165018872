/*
 * Looks up LaboratoryLookActivity's switch, three text views and image in the source view and
 * assigns them to its fields; it sets no click listeners. unbind nulls those fields and throws if
 * called a second time.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

@UiThread
public class LaboratoryLookActivity_ViewBinding implements Unbinder {
  private LaboratoryLookActivity target;

  @UiThread
  public LaboratoryLookActivity_ViewBinding(LaboratoryLookActivity target) {
    // Defaults the lookup root to the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaboratoryLookActivity_ViewBinding(LaboratoryLookActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so initViews can use
    // these fields without null checks.
    target.start_look = Utils.findRequiredViewAsType(source, R.id.start_look, "field 'start_look'", Switch.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.txt_swith = Utils.findRequiredViewAsType(source, R.id.txt_swith, "field 'txt_swith'", TextView.class);
    target.image_title = Utils.findRequiredViewAsType(source, R.id.image_title, "field 'image_title'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaboratoryLookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.start_look = null;
    target.txt_title = null;
    target.txt_content = null;
    target.txt_swith = null;
    target.image_title = null;
  }
}
