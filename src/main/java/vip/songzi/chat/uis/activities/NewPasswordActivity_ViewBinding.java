/*
 * Connects NewPasswordActivity's view fields to their layout ids and routes clicks on get_sign,
 * sure, pre_v_back and country to its onClick through ButterKnife's DebouncingOnClickListener. The
 * constructor must run after the layout is in place, because every lookup is required and fails
 * when an id is absent. unbind reverses the work by clearing the fields and detaching the four
 * listeners, and it may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class NewPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target marks the binding as released.
   */
  private NewPasswordActivity target;

  /**
   * Clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131362404;

  private View view2131362146;

  private View view2131363917;

  private View view2131363239;

  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    view2131362404 = view;
    // The debouncing listener drops a quick repeat tap, so a double tap on get_sign does not send
    // two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.againPassword = Utils.findRequiredViewAsType(source, R.id.again_password, "field 'againPassword'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    view2131363917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityNewPassword = Utils.findRequiredViewAsType(source, R.id.activity_new_password, "field 'activityNewPassword'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // country is bound for clicks only and has no activity field, so view2131362146 is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.country, "method 'onClick'");
    view2131362146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewPasswordActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.right = null;
    target.getSign = null;
    target.authCode = null;
    target.password = null;
    target.againPassword = null;
    target.phoneNumber = null;
    target.phoneCode = null;
    target.sure = null;
    target.activityNewPassword = null;
    target.preVBack = null;
    target.tv_title = null;

    view2131362404.setOnClickListener(null);
    view2131362404 = null;
    view2131363917.setOnClickListener(null);
    view2131363917 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131362146.setOnClickListener(null);
    view2131362146 = null;
  }
}
