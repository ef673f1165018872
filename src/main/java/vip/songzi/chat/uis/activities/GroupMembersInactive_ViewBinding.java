/*
 * Connects GroupMembersInactive to its layout. Three rows are stored in the activity's
 * RelativeLayout fields and also given click listeners, while the back view gets a listener only.
 * All four clicks end in the activity's onClick. unbind() clears the three fields and the four
 * listeners, and throws IllegalStateException if it is called a second time.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupMembersInactive_ViewBinding implements Unbinder {
  private GroupMembersInactive target;

  private View view2131755685;

  private View view2131755686;

  private View view2131755687;

  private View view2131755310;

  public GroupMembersInactive_ViewBinding(GroupMembersInactive target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupMembersInactive_ViewBinding(final GroupMembersInactive target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent and castView throws if the view is not a
    // RelativeLayout. The same view object is kept in a field so unbind can detach its listener
    // later.
    view = Utils.findRequiredView(source, R.id.rl_inactive_1, "field 'rl_inactive_1' and method 'onClick'");
    target.rl_inactive_1 = Utils.castView(view, R.id.rl_inactive_1, "field 'rl_inactive_1'", RelativeLayout.class);
    view2131755685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_inactive_2, "field 'rl_inactive_2' and method 'onClick'");
    target.rl_inactive_2 = Utils.castView(view, R.id.rl_inactive_2, "field 'rl_inactive_2'", RelativeLayout.class);
    view2131755686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_inactive_3, "field 'rl_inactive_3' and method 'onClick'");
    target.rl_inactive_3 = Utils.castView(view, R.id.rl_inactive_3, "field 'rl_inactive_3'", RelativeLayout.class);
    view2131755687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no field in the activity, so it is kept only here, and unbind just removes
    // its listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    view2131755310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupMembersInactive target = this.target;
    // Nulling target first makes a second unbind throw rather than call setOnClickListener on
    // views whose fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_inactive_1 = null;
    target.rl_inactive_2 = null;
    target.rl_inactive_3 = null;

    view2131755685.setOnClickListener(null);
    view2131755685 = null;
    view2131755686.setOnClickListener(null);
    view2131755686 = null;
    view2131755687.setOnClickListener(null);
    view2131755687 = null;
    view2131755310.setOnClickListener(null);
    view2131755310 = null;
  }
}
