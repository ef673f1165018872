/*
 * Connects QRcodeGetPayMoney's view fields to the layout by id. Clicks on the set-amount text, the
 * switch-to-receive layout and the back button go to onViewClicked through debouncing listeners.
 * The three clicked views are kept in fields so that unbind can detach their listeners. unbind
 * also nulls the target's view fields and throws if it is called a second time.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class QRcodeGetPayMoney_ViewBinding implements Unbinder {
  private QRcodeGetPayMoney target;

  private View view2131364352;

  private View view2131362803;

  private View view2131363239;

  public QRcodeGetPayMoney_ViewBinding(QRcodeGetPayMoney target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public QRcodeGetPayMoney_ViewBinding(final QRcodeGetPayMoney target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type. The string
    // argument names the field in that error.
    target.mQRcode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQRcode'", ImageView.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.textDetails = Utils.findRequiredViewAsType(source, R.id.text_details, "field 'textDetails'", TextView.class);
    target.txt_top = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txt_top'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_set_money, "field 'txt_set_money' and method 'onViewClicked'");
    target.txt_set_money = Utils.castView(view, R.id.txt_set_money, "field 'txt_set_money'", TextView.class);
    view2131364352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_getmoney, "field 'linear_getmoney' and method 'onViewClicked'");
    target.linear_getmoney = Utils.castView(view, R.id.linear_getmoney, "field 'linear_getmoney'", LinearLayout.class);
    view2131362803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRcodeGetPayMoney target = this.target;
    // target is cleared first, so a second unbind call throws IllegalStateException instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRcode = null;
    target.centerImg = null;
    target.pre_tv_title = null;
    target.textDetails = null;
    target.txt_top = null;
    target.txt_set_money = null;
    target.linear_getmoney = null;

    // Removing the listeners stops later clicks from reaching the released activity.
    view2131364352.setOnClickListener(null);
    view2131364352 = null;
    view2131362803.setOnClickListener(null);
    view2131362803 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
