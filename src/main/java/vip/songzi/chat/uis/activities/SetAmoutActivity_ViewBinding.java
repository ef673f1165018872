/*
 * Binds SetAmoutActivity's four view fields with ButterKnife and routes clicks on the back icon
 * and the confirm button to the activity's onViewClicked, which branches on the clicked view's id.
 * The views must exist in the root view given to the constructor. unbind clears the fields and
 * both listeners, and throws IllegalStateException if called a second time.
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

import vip.songzi.chat.R;

public class SetAmoutActivity_ViewBinding implements Unbinder {
  private SetAmoutActivity target;

  private View preVBackView;

  private View btSureView;

  @UiThread
  public SetAmoutActivity_ViewBinding(SetAmoutActivity target) {
    // Uses the activity's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAmoutActivity_ViewBinding(final SetAmoutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The listener passes the clicked view on, so one handler serves both the back icon and the
    // confirm button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The input field and the description are bound by type only and get no listener.
    target.edAmout = Utils.findRequiredViewAsType(source, R.id.ed_amout, "field 'edAmout'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
    btSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAmoutActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.edAmout = null;
    target.btSure = null;
    target.tvDescribe = null;

    // Listeners are detached as well as fields nulled, so later clicks on these views no longer
    // reach the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    btSureView.setOnClickListener(null);
    btSureView = null;
  }
}
