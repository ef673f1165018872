/*
 * Wires RegisterActivity's registration form. Each lookup throws if its id is missing or has the
 * wrong type, so the layout must contain every id bound here. Thirteen views become activity
 * fields; seven are click sources, two of which (country and register_back) exist only here and
 * are not stored on the activity. Every click goes to the single onClick, which must tell the
 * sources apart by id. unbind clears fields and listeners once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * Binds the @BindView fields of RegisterActivity; the register, code, agreement, country, avatar and back views route their clicks to onClick.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees null and throws.
   */
  private RegisterActivity target;

  /**
   * These references let unbind detach each listener after the activity's fields have been
   * cleared.
   */
  private View getSignView;

  private View registerView;

  private View registrationProtocolView;

  private View headImgView;

  private View preVBackView;

  private View countryView;

  /**
   * The country and register_back views have no activity field, so these references are the only
   * way to reach them at unbind.
   */
  private View registerBackView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    // The view is found first as a plain View for the listener, then cast to the field's type; the
    // quoted text appears only in error messages.
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    getSignView = view;
    // The debouncing wrapper swallows rapid repeat clicks, which keeps taps on the code and
    // register buttons from firing twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.referrer = Utils.findRequiredViewAsType(source, R.id.referrer, "field 'referrer'", EditText.class);
    // The checkbox is bound as a field only; no listener is set, so its checked state changes
    // without calling the activity.
    target.isAgree = Utils.findRequiredViewAsType(source, R.id.isAgree, "field 'isAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound for the activity's own use and gets no listener.
    target.activityRegister = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'activityRegister'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.registration_protocol, "field 'registrationProtocol' and method 'onClick'");
    target.registrationProtocol = Utils.castView(view, R.id.registration_protocol, "field 'registrationProtocol'", TextView.class);
    registrationProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phoneCode'", EditText.class);
    // The label names only the method, so the view serves purely as a click source and is stored
    // only in countryView.
    view = Utils.findRequiredView(source, R.id.country, "method 'onClick'");
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_back, "method 'onClick'");
    registerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Throws on a repeat call because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nick = null;
    target.phoneNumber = null;
    target.getSign = null;
    target.authCode = null;
    target.pwd = null;
    target.referrer = null;
    target.isAgree = null;
    target.register = null;
    target.activityRegister = null;
    target.registrationProtocol = null;
    target.headImg = null;
    target.preVBack = null;
    target.phoneCode = null;

    // Each listener captures target, so it is detached here; otherwise the views would keep the
    // activity reachable after unbind.
    getSignView.setOnClickListener(null);
    getSignView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    registrationProtocolView.setOnClickListener(null);
    registrationProtocolView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
  }
}
