/*
 * ButterKnife binding for one member grid cell. The constructor finds three required views inside
 * source and stores them on the holder as ImageView or TextView. unbind nulls those holder fields
 * and its own target reference, so a second unbind throws IllegalStateException instead of
 * clearing twice.
 */
package vip.songzi.chat.group.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupMemberViewActivity$MemberViewHolder_ViewBinding implements Unbinder {
  private GroupMemberViewActivity.MemberViewHolder target;

  public GroupMemberViewActivity$MemberViewHolder_ViewBinding(GroupMemberViewActivity.MemberViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.imageIdentification = Utils.findRequiredViewAsType(source, R.id.image_identification, "field 'imageIdentification'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupMemberViewActivity.MemberViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.txtName = null;
    target.imageIdentification = null;
  }
}
