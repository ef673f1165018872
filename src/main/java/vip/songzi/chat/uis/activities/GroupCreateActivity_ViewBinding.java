/*
 * Connects GroupCreateActivity to its layout. It looks up each annotated view by id, assigns it to
 * the activity's field, and routes clicks on the five clickable views to the activity's onClick.
 * unbind clears those fields and listeners and can run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yuyh.library.view.list.NotScrollGridView;

import vip.songzi.chat.R;

/**
 * Holds the target and each clicked view, so unbind can detach their listeners.
 */
public class GroupCreateActivity_ViewBinding implements Unbinder {
  private GroupCreateActivity target;

  /**
   * References to the views that got click listeners, kept only for unbind.
   */
  private View view2131363239;
  private View view2131362001;
  private View view2131363459;
  private View view2131363462;
  private View view2131363463;

  @UiThread
  public GroupCreateActivity_ViewBinding(GroupCreateActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCreateActivity_ViewBinding(final GroupCreateActivity target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout throws with the given description instead of leaving
    // a null field.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131363239 = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap, for example on submit, does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_group_time = Utils.findRequiredViewAsType(source, R.id.tv_group_time, "field 'tv_group_time'", TextView.class);
    target.tv_group_address = Utils.findRequiredViewAsType(source, R.id.tv_group_address, "field 'tv_group_address'", TextView.class);
    target.et_release_money = Utils.findRequiredViewAsType(source, R.id.et_release_money, "field 'et_release_money'", EditText.class);
    target.et_activity_context = Utils.findRequiredViewAsType(source, R.id.et_activity_context, "field 'et_activity_context'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_release_pay, "field 'btn_release_pay' and method 'onClick'");
    target.btn_release_pay = Utils.castView(view, R.id.btn_release_pay, "field 'btn_release_pay'", Button.class);
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'mGridView'", NotScrollGridView.class);
    // These three rows have click handlers but no field.
    view = Utils.findRequiredView(source, R.id.rl_end_time, "method 'onClick'");
    view2131363459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_end, "method 'onClick'");
    view2131363462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_place, "method 'onClick'");
    view2131363463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCreateActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.tv_end_time = null;
    target.tv_group_time = null;
    target.tv_group_address = null;
    target.et_release_money = null;
    target.et_activity_context = null;
    target.btn_release_pay = null;
    target.mGridView = null;

    // Listeners are removed so the views no longer hold the activity.
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131362001.setOnClickListener(null);
    view2131362001 = null;
    view2131363459.setOnClickListener(null);
    view2131363459 = null;
    view2131363462.setOnClickListener(null);
    view2131363462 = null;
    view2131363463.setOnClickListener(null);
    view2131363463 = null;
  }
}
