/*
 * Binds TransferAccountsGroupActivity's views with ButterKnife. Each required view is looked up by
 * id in the source view and cast into the activity's field, and the back, select-recipient and
 * commit views are wired to the activity's onClick through debouncing listeners. The three
 * clickable views are kept in fields so unbind can remove their listeners later. The one-argument
 * constructor uses the window's decor view as the source, so the activity's layout must already be
 * set when it runs.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class TransferAccountsGroupActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds it null and throws.
   */
  private TransferAccountsGroupActivity target;

  private View view2131363239;

  private View view2131363427;

  private View view2131362119;

  @UiThread
  public TransferAccountsGroupActivity_ViewBinding(TransferAccountsGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferAccountsGroupActivity_ViewBinding(final TransferAccountsGroupActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, naming the field and method
    // in its message.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.pre_v_back, "field 'backImg'", ImageView.class);
    view2131363239 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_select_per, "field 'relative_select_per' and method 'onClick'");
    target.relative_select_per = Utils.castView(view, R.id.relative_select_per, "field 'relative_select_per'", RelativeLayout.class);
    view2131363427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound as fields only, with no click handler.
    target.image_head = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'image_head'", ImageView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    view2131362119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferAccountsGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulls the activity's view fields and detaches the three click listeners, so the views no
    // longer refer back to the activity.
    this.target = null;

    target.backImg = null;
    target.relative_select_per = null;
    target.image_head = null;
    target.money = null;
    target.message = null;
    target.commit = null;
    target.tvBalance = null;

    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131363427.setOnClickListener(null);
    view2131363427 = null;
    view2131362119.setOnClickListener(null);
    view2131362119 = null;
  }
}
