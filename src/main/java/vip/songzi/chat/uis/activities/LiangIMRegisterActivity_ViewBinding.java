/*
 * Wires LiangIMRegisterActivity's layout to the activity: it looks up each required view by id,
 * stores it in the matching field, and sends clicks on six of them to target.onClick. unbind
 * reverses this by clearing the fields and removing the listeners. The single-argument constructor
 * uses the activity window's decor view as the root to search.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * The Unbinder contract lets the caller release the view references once the activity no longer
 * needs them.
 */
public class LiangIMRegisterActivity_ViewBinding implements Unbinder {
  private LiangIMRegisterActivity target;

  /**
   * The click views are kept in their own fields so unbind can remove their listeners even after
   * the activity's fields are set to null.
   */
  private View getSignClickTarget;

  private View registrationProtocolClickTarget;

  private View registerClickTarget;

  private View preVBackClickTarget;

  private View headImgClickTarget;

  private View countryClickTarget;

  @UiThread
  public LiangIMRegisterActivity_ViewBinding(LiangIMRegisterActivity target) {
    // The decor view is the root of the whole window, so every id in the activity layout is found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiangIMRegisterActivity_ViewBinding(final LiangIMRegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception that names the field when the id is missing
    // or the view has a different type. The description string is used only in that message.
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", EditText.class);
    // Views that need both a field and a click handler are found once and then cast, so the same
    // instance gets the listener.
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onClick'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    getSignClickTarget = view;
    // DebouncingOnClickListener drops repeated taps in quick succession. Each click goes to
    // onClick, which tells the views apart by id.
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
    registrationProtocolClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
    registerClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a field only, with no click handler.
    target.activityRegister = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'activityRegister'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    headImgClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.referrer = Utils.findRequiredViewAsType(source, R.id.referrer, "field 'referrer'", EditText.class);
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiangIMRegisterActivity target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nick = null;
    target.getSign = null;
    target.authCode = null;
    target.phoneNumber = null;
    target.pwd = null;
    target.registrationProtocol = null;
    target.register = null;
    target.activityRegister = null;
    target.preVBack = null;
    target.headImg = null;
    target.referrer = null;
    target.country = null;
    target.countryCode = null;

    // The listeners hold the activity through target, so they are removed here along with the
    // stored view references.
    getSignClickTarget.setOnClickListener(null);
    getSignClickTarget = null;
    registrationProtocolClickTarget.setOnClickListener(null);
    registrationProtocolClickTarget = null;
    registerClickTarget.setOnClickListener(null);
    registerClickTarget = null;
    preVBackClickTarget.setOnClickListener(null);
    preVBackClickTarget = null;
    headImgClickTarget.setOnClickListener(null);
    headImgClickTarget = null;
    countryClickTarget.setOnClickListener(null);
    countryClickTarget = null;
  }
}
