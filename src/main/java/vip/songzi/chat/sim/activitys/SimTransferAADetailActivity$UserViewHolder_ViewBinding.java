/*
 * Binds the avatar view of a SimTransferAADetailActivity.UserViewHolder. The constructor looks up
 * the required ImageView with id img in the item view and stores it in the holder, and unbind
 * clears that reference.
 */
package vip.songzi.chat.sim.activitys;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SimTransferAADetailActivity$UserViewHolder_ViewBinding implements Unbinder {
  private SimTransferAADetailActivity.UserViewHolder target;

  public SimTransferAADetailActivity$UserViewHolder_ViewBinding(
      SimTransferAADetailActivity.UserViewHolder target, View source) {
    this.target = target;

    target.userImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'userImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SimTransferAADetailActivity.UserViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
  }
}
