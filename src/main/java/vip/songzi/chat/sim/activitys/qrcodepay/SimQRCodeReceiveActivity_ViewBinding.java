/*
 * Binds the QR-receive screen's views into SimQRCodeReceiveActivity. The constructor finds each
 * required view under the given root, casts it to the field's type and stores it in the target. It
 * also routes clicks on the back button, the set-amount view and the save-to-album view to
 * target.onClick through debouncing listeners. unbind may run only once: it nulls every bound
 * field, detaches the three click listeners, and throws on a second call.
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

public class SimQRCodeReceiveActivity_ViewBinding implements Unbinder {
  private SimQRCodeReceiveActivity target;

  /**
   * The three clicked views are kept here because unbind clears the target's fields before it
   * detaches these views' listeners.
   */
  private View viewSimBaseHeadBack;

  private View viewQrCodeSetMoney;

  private View viewQrCodeSaveAlbum;

  @UiThread
  public SimQRCodeReceiveActivity_ViewBinding(SimQRCodeReceiveActivity target) {
    // Searches from the window's decor view, so this constructor only works after the activity has
    // called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimQRCodeReceiveActivity_ViewBinding(final SimQRCodeReceiveActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing from the layout or the view is not of the
    // given class. The quoted text is used only to name the field in that error.
    target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.qr_code_image, "field 'qrCodeImage'", ImageView.class);
    target.simQrCodeContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_container, "field 'simQrCodeContainer'", RelativeLayout.class);
    target.simQrCodeSuccessContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_success_container, "field 'simQrCodeSuccessContainer'", LinearLayout.class);
    target.simQrCodeErrorContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_error_container, "field 'simQrCodeErrorContainer'", RelativeLayout.class);
    // Clickable views are found untyped first, so the same View can be cast into the target field
    // and then given the click listener.
    view = Utils.findRequiredView(source, R.id.sim_base_head_back, "field 'simBaseHeadBack' and method 'onClick'");
    target.simBaseHeadBack = Utils.castView(view, R.id.sim_base_head_back, "field 'simBaseHeadBack'", LinearLayout.class);
    viewSimBaseHeadBack = view;
    // The debouncing listener suppresses rapid repeat clicks, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share target.onClick, which must tell them apart by the
        // clicked view's id.
        target.onClick(p0);
      }
    });
    target.simBaseHeadBackIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_back_icon, "field 'simBaseHeadBackIcon'", ImageView.class);
    target.simBaseHeadMenu = Utils.findRequiredViewAsType(source, R.id.sim_base_head_menu, "field 'simBaseHeadMenu'", LinearLayout.class);
    target.simBaseHeadMenuIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_menu_icon, "field 'simBaseHeadMenuIcon'", ImageView.class);
    target.simBaseHeadTitle = Utils.findRequiredViewAsType(source, R.id.sim_base_head_title, "field 'simBaseHeadTitle'", TextView.class);
    target.simBaseHeadContainer = Utils.findRequiredViewAsType(source, R.id.sim_base_head_container, "field 'simBaseHeadContainer'", RelativeLayout.class);
    target.simBaseHeadMainContainer = Utils.findRequiredViewAsType(source, R.id.sim_base_head_main_container, "field 'simBaseHeadMainContainer'", RelativeLayout.class);
    target.qrCodeAmount = Utils.findRequiredViewAsType(source, R.id.qr_code_amount, "field 'qrCodeAmount'", TextView.class);
    target.qrCodeAmountContainer = Utils.findRequiredViewAsType(source, R.id.qr_code_amount_container, "field 'qrCodeAmountContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.qr_code_set_money, "field 'qrCodeSetMoney' and method 'onClick'");
    target.qrCodeSetMoney = Utils.castView(view, R.id.qr_code_set_money, "field 'qrCodeSetMoney'", TextView.class);
    viewQrCodeSetMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_save_album, "field 'qrCodeSaveAlbum' and method 'onClick'");
    target.qrCodeSaveAlbum = Utils.castView(view, R.id.qr_code_save_album, "field 'qrCodeSaveAlbum'", TextView.class);
    viewQrCodeSaveAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.simQrCodeSuccessOption = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_success_option, "field 'simQrCodeSuccessOption'", LinearLayout.class);
    target.simQrCodeErrorText = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_error_text, "field 'simQrCodeErrorText'", TextView.class);
    target.simQrCodeErrorProgress = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_error_progress, "field 'simQrCodeErrorProgress'", ProgressBar.class);
    target.qrCodePayNotice = Utils.findRequiredViewAsType(source, R.id.qr_code_pay_notice, "field 'qrCodePayNotice'", LinearLayout.class);
    target.qrCodePayNoticeIcon = Utils.findRequiredViewAsType(source, R.id.qr_code_pay_notice_icon, "field 'qrCodePayNoticeIcon'", ImageView.class);
    target.qrCodePayNoticeNick = Utils.findRequiredViewAsType(source, R.id.qr_code_pay_notice_nick, "field 'qrCodePayNoticeNick'", TextView.class);
    target.qrCodePayNoticeStatus = Utils.findRequiredViewAsType(source, R.id.qr_code_pay_notice_status, "field 'qrCodePayNoticeStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimQRCodeReceiveActivity target = this.target;
    // Makes a second unbind an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's target reference is cleared first, so this binding no longer points at the
    // activity once unbind returns.
    this.target = null;

    // After this point any target code that touches these fields sees null, so unbind belongs at
    // the end of the view lifecycle.
    target.qrCodeImage = null;
    target.simQrCodeContainer = null;
    target.simQrCodeSuccessContainer = null;
    target.simQrCodeErrorContainer = null;
    target.simBaseHeadBack = null;
    target.simBaseHeadBackIcon = null;
    target.simBaseHeadMenu = null;
    target.simBaseHeadMenuIcon = null;
    target.simBaseHeadTitle = null;
    target.simBaseHeadContainer = null;
    target.simBaseHeadMainContainer = null;
    target.qrCodeAmount = null;
    target.qrCodeAmountContainer = null;
    target.qrCodeSetMoney = null;
    target.qrCodeSaveAlbum = null;
    target.simQrCodeSuccessOption = null;
    target.simQrCodeErrorText = null;
    target.simQrCodeErrorProgress = null;
    target.qrCodePayNotice = null;
    target.qrCodePayNoticeIcon = null;
    target.qrCodePayNoticeNick = null;
    target.qrCodePayNoticeStatus = null;

    // The anonymous listeners capture target, so they are removed from the views to stop the views
    // from holding on to the activity.
    viewSimBaseHeadBack.setOnClickListener(null);
    viewSimBaseHeadBack = null;
    viewQrCodeSetMoney.setOnClickListener(null);
    viewQrCodeSetMoney = null;
    viewQrCodeSaveAlbum.setOnClickListener(null);
    viewQrCodeSaveAlbum = null;
  }
}

