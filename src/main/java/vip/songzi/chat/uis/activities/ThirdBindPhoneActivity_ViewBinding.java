/*
 * Connects a ThirdBindPhoneActivity to its layout. It looks up the required views by id, fills the
 * activity's bound fields, and sends clicks on the code button, protocol link, register button and
 * back view to the activity's single onClick, which tells them apart by id. The back view gets a
 * click listener but no field. The clickable views are kept here so unbind can detach their
 * listeners.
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

public class ThirdBindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws instead of clearing the fields twice.
   */
  private ThirdBindPhoneActivity target;

  private View getSignView;

  private View registrationProtocolView;

  private View registerView;

  private View preVBackView;

  @UiThread
  public ThirdBindPhoneActivity_ViewBinding(ThirdBindPhoneActivity target) {
    // The decor view is the search root, so this constructor needs the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdBindPhoneActivity_ViewBinding(final ThirdBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes this lookup throw rather than leave the field null. The description
    // string names the field so the error says which one failed.
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    getSignView = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled,
    // so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.registration_protocol, "field 'registrationProtocol' and method 'onClick'");
    target.registrationProtocol = Utils.castView(view, R.id.registration_protocol, "field 'registrationProtocol'", TextView.class);
    registrationProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method because the activity has no field for this view;
    // keeping it in preVBackView is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    preVBackView = view;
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
    ThirdBindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; the listeners are then removed through the views
    // stored here, because the activity's references are already gone.
    target.nick = null;
    target.head_img = null;
    target.getSign = null;
    target.authCode = null;
    target.phoneNumber = null;
    target.pwd = null;
    target.registrationProtocol = null;
    target.register = null;

    getSignView.setOnClickListener(null);
    getSignView = null;
    registrationProtocolView.setOnClickListener(null);
    registrationProtocolView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
