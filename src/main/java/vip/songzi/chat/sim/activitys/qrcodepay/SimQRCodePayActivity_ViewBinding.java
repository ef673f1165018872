/*
 * Connects SimQRCodePayActivity to its layout: the constructor looks up each bound view by id,
 * casts it to the field's type, stores it on the activity, and routes the back and pay views to
 * the activity's onClick. unbind reverses this by clearing the fields and the two listeners, and
 * may run only once per instance.
 */
package vip.songzi.chat.sim.activitys.qrcodepay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SimQRCodePayActivity_ViewBinding implements Unbinder {
  private SimQRCodePayActivity target;

  private View simBaseHeadBackView;

  private View simQrCodePayBtnView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * or the required lookups fail.
   */
  @UiThread
  public SimQRCodePayActivity_ViewBinding(SimQRCodePayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimQRCodePayActivity_ViewBinding(final SimQRCodePayActivity target, View source) {
    this.target = target;

    View view;
    target.simBaseHeadTitle = Utils.findRequiredViewAsType(source, R.id.sim_base_head_title, "field 'simBaseHeadTitle'", TextView.class);
    target.simBaseHeadBackIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_back_icon, "field 'simBaseHeadBackIcon'", ImageView.class);
    // findRequiredView throws when the id is absent; the description names both the field and
    // onClick so the error shows what needed it. The view is kept so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.sim_base_head_back, "field 'simBaseHeadBack' and method 'onClick'");
    target.simBaseHeadBack = Utils.castView(view, R.id.sim_base_head_back, "field 'simBaseHeadBack'", LinearLayout.class);
    simBaseHeadBackView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.simBaseHeadMenuIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_menu_icon, "field 'simBaseHeadMenuIcon'", ImageView.class);
    target.simBaseHeadMenu = Utils.findRequiredViewAsType(source, R.id.sim_base_head_menu, "field 'simBaseHeadMenu'", LinearLayout.class);
    target.simBaseHeadContainer = Utils.findRequiredViewAsType(source, R.id.sim_base_head_container, "field 'simBaseHeadContainer'", RelativeLayout.class);
    target.simBaseHeadMainContainer = Utils.findRequiredViewAsType(source, R.id.sim_base_head_main_container, "field 'simBaseHeadMainContainer'", RelativeLayout.class);
    target.simQrCodeTransText = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_trans_text, "field 'simQrCodeTransText'", TextView.class);
    target.simQrCodeTransIcon = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_trans_icon, "field 'simQrCodeTransIcon'", ImageView.class);
    target.simQrCodeInfoContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_info_container, "field 'simQrCodeInfoContainer'", LinearLayout.class);
    target.simQrCodeTopTitle = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_top_title, "field 'simQrCodeTopTitle'", TextView.class);
    target.simQrCodeEditor = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_editor, "field 'simQrCodeEditor'", EditText.class);
    // The pay view is bound the same way as the back view and also forwards to onClick, which
    // tells them apart by id.
    view = Utils.findRequiredView(source, R.id.sim_qr_code_pay_btn, "field 'simQrCodePayBtn' and method 'onClick'");
    target.simQrCodePayBtn = Utils.castView(view, R.id.sim_qr_code_pay_btn, "field 'simQrCodePayBtn'", TextView.class);
    simQrCodePayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.simQrCodePayContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_pay_container, "field 'simQrCodePayContainer'", LinearLayout.class);
    target.simQrCodeOptionContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_option_container, "field 'simQrCodeOptionContainer'", LinearLayout.class);
    target.simQrCodeResultContainer = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_result_container, "field 'simQrCodeResultContainer'", LinearLayout.class);
    target.simQrCodeResultIcon = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_result_icon, "field 'simQrCodeResultIcon'", ImageView.class);
    target.simQrCodeResultText = Utils.findRequiredViewAsType(source, R.id.sim_qr_code_result_text, "field 'simQrCodeResultText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimQRCodePayActivity target = this.target;
    // Clearing target before the fields makes a second unbind call fail with IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simBaseHeadTitle = null;
    target.simBaseHeadBackIcon = null;
    target.simBaseHeadBack = null;
    target.simBaseHeadMenuIcon = null;
    target.simBaseHeadMenu = null;
    target.simBaseHeadContainer = null;
    target.simBaseHeadMainContainer = null;
    target.simQrCodeTransText = null;
    target.simQrCodeTransIcon = null;
    target.simQrCodeInfoContainer = null;
    target.simQrCodeTopTitle = null;
    target.simQrCodeEditor = null;
    target.simQrCodePayBtn = null;
    target.simQrCodePayContainer = null;
    target.simQrCodeOptionContainer = null;
    target.simQrCodeResultContainer = null;
    target.simQrCodeResultIcon = null;
    target.simQrCodeResultText = null;

    // Listeners are removed from the kept views so they no longer reach the activity after unbind.
    simBaseHeadBackView.setOnClickListener(null);
    simBaseHeadBackView = null;
    simQrCodePayBtnView.setOnClickListener(null);
    simQrCodePayBtnView = null;
  }
}
