/*
 * Connects ReadDeleteActivity's imgs and backgroud fields to their layout views and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view, so the content
 * view has to be set first.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ReadDeleteActivity_ViewBinding implements Unbinder {
  private ReadDeleteActivity target;

  @UiThread
  public ReadDeleteActivity_ViewBinding(ReadDeleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadDeleteActivity_ViewBinding(ReadDeleteActivity target, View source) {
    this.target = target;

    target.imgs = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgs'", ImageView.class);
    target.backgroud = Utils.findRequiredViewAsType(source, R.id.backgroud, "field 'backgroud'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadDeleteActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgs = null;
    target.backgroud = null;
  }
}
