/*
 * Connects BurnSettingActivity's views to its fields and routes clicks on the ok and back views to
 * onViewClicked, looking the views up under the given root view. unbind reverses this by clearing
 * the fields and listeners, and it may be called only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class BurnSettingActivity_ViewBinding implements Unbinder {
  private BurnSettingActivity target;

  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  private View okView;

  private View preBackView;

  public BurnSettingActivity_ViewBinding(BurnSettingActivity target) {
    // Uses the window's decor view as root, so the layout must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BurnSettingActivity_ViewBinding(final BurnSettingActivity target, View source) {
    this.target = target;

    View view;
    target.rg_modes = Utils.findRequiredViewAsType(source, R.id.rg_modes, "field 'rg_modes'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    // ButterKnife's debouncing listener drops clicks that follow the first too quickly, so a
    // double tap on ok does not run the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    preBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BurnSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_modes = null;
    target.ok = null;
    target.pre_tv_title = null;

    okView.setOnClickListener(null);
    okView = null;
    preBackView.setOnClickListener(null);
    preBackView = null;
  }
}
