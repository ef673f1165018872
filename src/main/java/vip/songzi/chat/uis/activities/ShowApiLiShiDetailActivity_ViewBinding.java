/*
 * Binds the detail screen's time and title text views and its content image view from a root view
 * into the activity's fields, and clears them again on unbind. The one-argument constructor
 * searches the window's decor view, and each lookup throws if the id is missing or the view has a
 * different type.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ShowApiLiShiDetailActivity_ViewBinding implements Unbinder {
  private ShowApiLiShiDetailActivity target;

  public ShowApiLiShiDetailActivity_ViewBinding(ShowApiLiShiDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowApiLiShiDetailActivity_ViewBinding(ShowApiLiShiDetailActivity target, View source) {
    this.target = target;

    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.image_content = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'image_content'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowApiLiShiDetailActivity target = this.target;
    // target doubles as the bound flag: it is nulled on the first unbind, so a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_time = null;
    target.txt_title = null;
    target.image_content = null;
  }
}
