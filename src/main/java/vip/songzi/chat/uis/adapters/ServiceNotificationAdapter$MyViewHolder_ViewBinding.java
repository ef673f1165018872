/*
 * Binds the seven view fields of a ServiceNotificationAdapter.MyViewHolder to child views of a row
 * and releases them again. The constructor finds each field by resource id in the source view, and
 * unbind clears the same fields. ButterKnife.bind, called in the holder's constructor, finds this
 * class by the holder's nested class name. Each binding can be unbound once.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ServiceNotificationAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ServiceNotificationAdapter.MyViewHolder target;

  public ServiceNotificationAdapter$MyViewHolder_ViewBinding(ServiceNotificationAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view is not the
    // requested class. A layout missing any of these ids therefore fails when the holder is
    // created, not later during binding. The quoted field name is used only in that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.iv_notification_img = Utils.findRequiredViewAsType(source, R.id.iv_notification_img, "field 'iv_notification_img'", ImageView.class);
    target.tvpinzheng = Utils.findRequiredViewAsType(source, R.id.tvpinzheng, "field 'tvpinzheng'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tv_noti_time = Utils.findRequiredViewAsType(source, R.id.tv_noti_time, "field 'tv_noti_time'", TextView.class);
    target.rl_service_top = Utils.findRequiredViewAsType(source, R.id.rl_service_top, "field 'rl_service_top'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ServiceNotificationAdapter.MyViewHolder target = this.target;
    // The reference is dropped before the fields are cleared, so a second unbind sees null and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.iv_notification_img = null;
    target.tvpinzheng = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tv_noti_time = null;
    target.rl_service_top = null;
  }
}
