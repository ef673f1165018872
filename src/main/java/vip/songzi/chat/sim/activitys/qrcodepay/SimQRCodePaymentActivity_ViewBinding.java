/*
 * Connects SimQRCodePaymentActivity's view fields to its layout and routes clicks on the back row,
 * the switch row and the error text to the activity's onClick. The constructor looks up each id
 * once. A findRequired lookup fails when the id is missing or the view has the wrong type, and its
 * message names the field. Each clickable view is kept in its own field so unbind can remove its
 * listener. unbind then nulls the activity's view fields and may succeed only once.
 */
package vip.songzi.chat.sim.activitys.qrcodepay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SimQRCodePaymentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private SimQRCodePaymentActivity target;

  /**
   * The back row, kept only so unbind can remove its click listener.
   */
  private View view2131363632;

  /**
   * The switch row, kept only so unbind can remove its click listener.
   */
  private View view2131363293;

  /**
   * The error text, kept only so unbind can remove its click listener.
   */
  private View view2131363839;

  @UiThread
  public SimQRCodePaymentActivity_ViewBinding(SimQRCodePaymentActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimQRCodePaymentActivity_ViewBinding(final SimQRCodePaymentActivity target, View source) {
    this.target = target;

    View view;
    target.simBaseHeadTitle = Utils.findRequiredViewAsType(source, R.id.sim_base_head_title, "field 'simBaseHeadTitle'", TextView.class);
    target.simBaseHeadBackIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_back_icon, "field 'simBaseHeadBackIcon'", ImageView.class);
    // Views that are both a field and a click source are fetched as a plain View first, then cast;
    // the plain reference receives the listener.
    view = Utils.findRequiredView(source, R.id.sim_base_head_back, "field 'simBaseHeadBack' and method 'onClick'");
    target.simBaseHeadBack = Utils.castView(view, R.id.sim_base_head_back, "field 'simBaseHeadBack'", LinearLayout.class);
    view2131363632 = view;
    // ButterKnife's DebouncingOnClickListener turns a rapid repeated tap into one call, so onClick
    // does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.simBaseHeadMenuIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_menu_icon, "field 'simBaseHeadMenuIcon'", ImageView.class);
    target.simBaseHeadMenu = Utils.findRequiredViewAsType(source, R.id.sim_base_head_menu, "field 'simBaseHeadMenu'", LinearLayout.class);
    target.simBaseHeadContainer = Utils.findRequiredViewAsType(source, R.id.sim_base_head_container, "field 'simBaseHeadContainer'", RelativeLayout.class);
    target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.qr_code_image, "field 'qrCodeImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.qr_code_switch, "field 'qrCodeSwitch' and method 'onClick'");
    target.qrCodeSwitch = Utils.castView(view, R.id.qr_code_switch, "field 'qrCodeSwitch'", LinearLayout.class);
    view2131363293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.simQrCodeContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_container, "field 'simQrCodeContainer'", RelativeLayout.class);
    target.simQrCodeSuccessContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_success_container, "field 'simQrCodeSuccessContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sim_qr_code_error_text, "field 'simQrCodeErrorText' and method 'onClick'");
    target.simQrCodeErrorText = Utils.castView(view, R.id.sim_qr_code_error_text, "field 'simQrCodeErrorText'", TextView.class);
    view2131363839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.simQrCodeErrorProgress = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_error_progress, "field 'simQrCodeErrorProgress'", ProgressBar.class);
    target.simQrCodeErrorContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_error_container, "field 'simQrCodeErrorContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimQRCodePaymentActivity target = this.target;
    // Stops a second unbind, since the fields below would already be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds the view tree through its
    // fields.
    target.simBaseHeadTitle = null;
    target.simBaseHeadBackIcon = null;
    target.simBaseHeadBack = null;
    target.simBaseHeadMenuIcon = null;
    target.simBaseHeadMenu = null;
    target.simBaseHeadContainer = null;
    target.qrCodeImage = null;
    target.qrCodeSwitch = null;
    target.simQrCodeContainer = null;
    target.simQrCodeSuccessContainer = null;
    target.simQrCodeErrorText = null;
    target.simQrCodeErrorProgress = null;
    target.simQrCodeErrorContainer = null;

    // Each listener is removed before the view reference is dropped. The anonymous listeners
    // capture target, so this also stops them from reaching the activity.
    view2131363632.setOnClickListener(null);
    view2131363632 = null;
    view2131363293.setOnClickListener(null);
    view2131363293 = null;
    view2131363839.setOnClickListener(null);
    view2131363839 = null;
  }
}
