/*
 * Connects a GroupManageActivity's layout to the activity. The constructor looks up six Switch
 * views and stores them in the activity's fields. It then finds eight clickable views and sends
 * each one's clicks to the activity's single onClick(View), which tells them apart by view id.
 * unbind() undoes this by clearing the switch fields and detaching every listener; it may run only
 * once, and a second call throws IllegalStateException.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupManageActivity_ViewBinding implements Unbinder {
  private GroupManageActivity target;

  /**
   * This field and the seven like it below each keep one view that was given a click listener, so
   * unbind can reach the same view and remove that listener.
   */
  private View view2131755310;

  private View view2131755312;

  private View view2131755314;

  private View view2131755317;

  private View view2131755319;

  private View view2131755321;

  private View view2131755323;

  private View view2131755325;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups below find nothing and throw.
   */
  public GroupManageActivity_ViewBinding(GroupManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if source lacks the id or the view has the wrong type, so the
   * layout must contain every id bound here. The quoted description strings are used only in that
   * error message.
   */
  public GroupManageActivity_ViewBinding(final GroupManageActivity target, View source) {
    this.target = target;

    View view;
    target.sh_all_jy = Utils.findRequiredViewAsType(source, R.id.sh_all_jy, "field 'sh_all_jy'", Switch.class);
    target.sh_gu_name = Utils.findRequiredViewAsType(source, R.id.sh_gu_name, "field 'sh_gu_name'", Switch.class);
    target.sh_gu_yq = Utils.findRequiredViewAsType(source, R.id.sh_gu_yq, "field 'sh_gu_yq'", Switch.class);
    target.sh_gu_top = Utils.findRequiredViewAsType(source, R.id.sh_gu_top, "field 'sh_gu_top'", Switch.class);
    target.sh_laren_shenhe = Utils.findRequiredViewAsType(source, R.id.sh_laren_shenhe, "field 'sh_laren_shenhe'", Switch.class);
    target.sh_jptz = Utils.findRequiredViewAsType(source, R.id.sh_jptz, "field 'sh_jptz'", Switch.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    view2131755310 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_set, "method 'onClick'");
    view2131755312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_up, "method 'onClick'");
    view2131755314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_robot, "method 'onClick'");
    view2131755317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_inactive, "method 'onClick'");
    view2131755319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_out_members, "method 'onClick'");
    view2131755321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notred, "method 'onClick'");
    view2131755323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_noget_red, "method 'onClick'");
    view2131755325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any other work, so a repeated
    // unbind fails fast instead of clearing fields twice.
    GroupManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sh_all_jy = null;
    target.sh_gu_name = null;
    target.sh_gu_yq = null;
    target.sh_gu_top = null;
    target.sh_laren_shenhe = null;
    target.sh_jptz = null;

    // Each listener is detached before its reference is dropped, so the views stop holding
    // anonymous listeners that capture the activity.
    view2131755310.setOnClickListener(null);
    view2131755310 = null;
    view2131755312.setOnClickListener(null);
    view2131755312 = null;
    view2131755314.setOnClickListener(null);
    view2131755314 = null;
    view2131755317.setOnClickListener(null);
    view2131755317 = null;
    view2131755319.setOnClickListener(null);
    view2131755319 = null;
    view2131755321.setOnClickListener(null);
    view2131755321 = null;
    view2131755323.setOnClickListener(null);
    view2131755323 = null;
    view2131755325.setOnClickListener(null);
    view2131755325 = null;
  }
}
