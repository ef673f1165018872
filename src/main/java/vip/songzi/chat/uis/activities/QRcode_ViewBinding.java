/*
 * Connects QRcode's view fields to the layout by id. Clicks on the back button, the top-right menu
 * icon, the invite button and the group link view go to QRcode.onClick through debouncing
 * listeners. The four clicked views are stored so that unbind can remove their listeners. unbind
 * also nulls every bound field and throws if it is run twice.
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

public class QRcode_ViewBinding implements Unbinder {
  private QRcode target;

  private View view2131363239;

  private View view2131363442;

  private View view2131364078;

  private View view2131362908;

  public QRcode_ViewBinding(QRcode target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public QRcode_ViewBinding(final QRcode target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type. The string
    // argument names the field in that error.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mQRcode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQRcode'", ImageView.class);
    // right is both a field, because initUI changes its background and visibility, and the click
    // source for the menu.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view2131363442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
    target.textDetails = Utils.findRequiredViewAsType(source, R.id.text_details, "field 'textDetails'", TextView.class);
    target.ll_group_yaoqing = Utils.findRequiredViewAsType(source, R.id.ll_group_yaoqing, "field 'll_group_yaoqing'", LinearLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    // tv_butn_yaoqing and ll_group_lianjie only get listeners and are not stored on the activity.
    // onClick handles tv_butn_yaoqing by opening the share dialog.
    view = Utils.findRequiredView(source, R.id.tv_butn_yaoqing, "method 'onClick'");
    view2131364078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_lianjie, "method 'onClick'");
    view2131362908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRcode target = this.target;
    // target is cleared first, so a second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_v_back = null;
    target.mQRcode = null;
    target.right = null;
    target.centerImg = null;
    target.iv_head = null;
    target.tv_name = null;
    target.ll_user = null;
    target.textDetails = null;
    target.ll_group_yaoqing = null;
    target.ll_top = null;

    // Detaching each stored view's listener stops later clicks from reaching the released
    // activity.
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131363442.setOnClickListener(null);
    view2131363442 = null;
    view2131364078.setOnClickListener(null);
    view2131364078 = null;
    view2131362908.setOnClickListener(null);
    view2131362908 = null;
  }
}
