/*
 * Wires AutoCheckActvity's layout to its fields and click handling. The constructor looks up each
 * required view by id, stores it in the activity's fields, and attaches debouncing listeners. All
 * of those listeners forward to the single onViewClicked method, so the activity must tell clicks
 * apart by the view's id. Views that take clicks are also kept here, because unbind needs them to
 * detach the listeners. unbind may be called only once, and afterwards the activity's view fields
 * are null.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.view.EditTextWithDel;

public class AutoCheckActvity_ViewBinding implements Unbinder {
  private AutoCheckActvity target;

  /**
   * Each of these eight fields keeps a clickable view only so unbind can remove its listener. The
   * three ll_image views have no activity field, so these are their only references.
   */
  private View preVBackView;

  private View countryView;

  private View countryCodeView;

  private View getSignView;

  private View docheckView;

  private View llImage1View;

  private View llImage2View;

  private View llImage3View;

  public AutoCheckActvity_ViewBinding(AutoCheckActvity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AutoCheckActvity_ViewBinding(final AutoCheckActvity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method from the
    // description string, if the id is absent from the layout. castView then checks that the view
    // really is an ImageView.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which looks up and type-checks in one step
    // and adds no listener.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditTextWithDel.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onViewClicked'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_code, "field 'countryCode' and method 'onViewClicked'");
    target.countryCode = Utils.castView(view, R.id.country_code, "field 'countryCode'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_sign, "field 'getSign' and method 'onViewClicked'");
    target.getSign = Utils.castView(view, R.id.get_sign, "field 'getSign'", TextView.class);
    getSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.usernameEd = Utils.findRequiredViewAsType(source, R.id.username_ed, "field 'usernameEd'", EditText.class);
    target.idcard = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'idcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.docheck, "field 'docheck' and method 'onViewClicked'");
    target.docheck = Utils.castView(view, R.id.docheck, "field 'docheck'", Button.class);
    docheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
    target.iv_2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_2'", ImageView.class);
    target.iv_3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv_3'", ImageView.class);
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phoneCode'", EditText.class);
    // The three ll_image containers get a click listener but no activity field, unlike iv_1 to
    // iv_3 above.
    view = Utils.findRequiredView(source, R.id.ll_image_1, "method 'onViewClicked'");
    llImage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_image_2, "method 'onViewClicked'");
    llImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_image_3, "method 'onViewClicked'");
    llImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AutoCheckActvity target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind fail fast with
    // IllegalStateException instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be collected even if the activity object lives
    // on.
    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.country = null;
    target.countryCode = null;
    target.phoneNumber = null;
    target.getSign = null;
    target.authCode = null;
    target.usernameEd = null;
    target.idcard = null;
    target.docheck = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.iv_3 = null;
    target.phoneCode = null;

    // Each anonymous listener captures target, so detaching it from its view breaks the reference
    // from the view tree back to the activity; the view references are then dropped too.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    getSignView.setOnClickListener(null);
    getSignView = null;
    docheckView.setOnClickListener(null);
    docheckView = null;
    llImage1View.setOnClickListener(null);
    llImage1View = null;
    llImage2View.setOnClickListener(null);
    llImage2View = null;
    llImage3View.setOnClickListener(null);
    llImage3View = null;
  }
}
