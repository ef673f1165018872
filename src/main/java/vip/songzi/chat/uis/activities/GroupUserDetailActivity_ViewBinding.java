/*
 * Binds GroupUserDetailActivity's five fields from a root view and sends clicks on
 * relative_detail, btn_delete and pre_v_back to its onClick through debouncing listeners.
 * pre_v_back has no field in the activity and is looked up only for its listener. Every lookup is
 * required, so a layout missing any of these ids makes binding throw. unbind clears the fields,
 * detaches the three listeners and rejects a second call.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupUserDetailActivity_ViewBinding implements Unbinder {
  private GroupUserDetailActivity target;

  /**
   * Kept so unbind can detach the listener from relative_detail.
   */
  private View view2131363414;

  /**
   * Kept so unbind can detach the listener from btn_delete.
   */
  private View view2131361991;

  /**
   * Kept so unbind can detach the listener from the back icon.
   */
  private View view2131363239;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  @UiThread
  public GroupUserDetailActivity_ViewBinding(GroupUserDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupUserDetailActivity_ViewBinding(final GroupUserDetailActivity target, View source) {
    this.target = target;

    View view;
    target.relative_way = Utils.findRequiredViewAsType(source, R.id.relative_way, "field 'relative_way'", RelativeLayout.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_way = Utils.findRequiredViewAsType(source, R.id.txt_way, "field 'txt_way'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_detail, "field 'relative_detail' and method 'onClick'");
    target.relative_detail = Utils.castView(view, R.id.relative_detail, "field 'relative_detail'", RelativeLayout.class);
    view2131363414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = Utils.castView(view, R.id.btn_delete, "field 'btn_delete'", Button.class);
    view2131361991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Still a required lookup even without a field, so the layout must contain pre_v_back.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Fields are cleared first, then each stored view drops its listener. A second call throws
   * because target is already null.
   */
  @Override
  public void unbind() {
    GroupUserDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relative_way = null;
    target.txt_name = null;
    target.txt_way = null;
    target.relative_detail = null;
    target.btn_delete = null;

    view2131363414.setOnClickListener(null);
    view2131363414 = null;
    view2131361991.setOnClickListener(null);
    view2131361991 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
