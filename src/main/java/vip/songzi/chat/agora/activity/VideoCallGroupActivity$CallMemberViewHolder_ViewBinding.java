/*
 * Binds and unbinds the avatar ImageView of VideoCallGroupActivity.CallMemberViewHolder. The
 * constructor finds the view in the item view by id and stores it on the holder, and unbind clears
 * it again.
 */
package vip.songzi.chat.agora.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class VideoCallGroupActivity$CallMemberViewHolder_ViewBinding implements Unbinder {
  private VideoCallGroupActivity.CallMemberViewHolder target;

  @UiThread
  public VideoCallGroupActivity$CallMemberViewHolder_ViewBinding(
      VideoCallGroupActivity.CallMemberViewHolder target, View source) {
    this.target = target;

    target.simGroupAvItemImage = Utils.findRequiredViewAsType(source, R.id.sim_group_av_item_image, "field 'simGroupAvItemImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCallGroupActivity.CallMemberViewHolder target = this.target;
    // The first unbind call nulls target, so a second call fails here and each binding can be
    // cleared just once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simGroupAvItemImage = null;
  }
}
