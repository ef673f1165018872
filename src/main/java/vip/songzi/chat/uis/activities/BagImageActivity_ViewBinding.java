/*
 * Binds BagImageActivity's one ImageView by id from the given root, or from the window's decor
 * view by default, and clears it again in unbind.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class BagImageActivity_ViewBinding implements Unbinder {
  private BagImageActivity target;

  public BagImageActivity_ViewBinding(BagImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BagImageActivity_ViewBinding(BagImageActivity target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    BagImageActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
