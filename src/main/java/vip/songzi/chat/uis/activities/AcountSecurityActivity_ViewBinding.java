/*
 * Connects AcountSecurityActivity's fields to views in the given root. Four clickable views, the
 * two password rows, the real-name row and the buy-number text, are found, cast and given a
 * debouncing listener that calls the activity's onClick with the clicked view. The IM text, phone
 * text and the three binding switches are only looked up. Each clickable view is also kept in its
 * own field so unbind can remove its listener. unbind may run only once; it nulls the target, then
 * each activity field, then detaches the listeners.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AcountSecurityActivity_ViewBinding implements Unbinder {
  private AcountSecurityActivity target;

  private View view2131361918;

  private View view2131361917;

  private View view2131363313;

  private View view2131364329;

  @UiThread
  public AcountSecurityActivity_ViewBinding(AcountSecurityActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcountSecurityActivity_ViewBinding(final AcountSecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, naming the quoted field, when the id is not in the layout, so every
    // bound id must exist.
    view = Utils.findRequiredView(source, R.id.alter_psd, "field 'alter_psd' and method 'onClick'");
    target.alter_psd = Utils.castView(view, R.id.alter_psd, "field 'alter_psd'", LinearLayout.class);
    view2131361918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_pay_psd, "field 'alter_pay_psd' and method 'onClick'");
    target.alter_pay_psd = Utils.castView(view, R.id.alter_pay_psd, "field 'alter_pay_psd'", LinearLayout.class);
    view2131361917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.real_name_approve, "field 'real_name_approve' and method 'onClick'");
    target.real_name_approve = Utils.castView(view, R.id.real_name_approve, "field 'real_name_approve'", LinearLayout.class);
    view2131363313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_im = Utils.findRequiredViewAsType(source, R.id.txt_im, "field 'txt_im'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_im_buy, "field 'txt_im_buy' and method 'onClick'");
    target.txt_im_buy = Utils.castView(view, R.id.txt_im_buy, "field 'txt_im_buy'", TextView.class);
    view2131364329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    // No listener is set on the switches here; initViews attaches their checked-change listeners.
    target.is_bind_wx = Utils.findRequiredViewAsType(source, R.id.is_bind_wx, "field 'is_bind_wx'", Switch.class);
    target.is_bind_qq = Utils.findRequiredViewAsType(source, R.id.is_bind_qq, "field 'is_bind_qq'", Switch.class);
    target.is_bind_weibo = Utils.findRequiredViewAsType(source, R.id.is_bind_weibo, "field 'is_bind_weibo'", Switch.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AcountSecurityActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alter_psd = null;
    target.alter_pay_psd = null;
    target.real_name_approve = null;
    target.txt_im = null;
    target.txt_im_buy = null;
    target.txt_phone = null;
    target.is_bind_wx = null;
    target.is_bind_qq = null;
    target.is_bind_weibo = null;

    // Detaching the listeners stops the views from holding references back to the activity.
    view2131361918.setOnClickListener(null);
    view2131361918 = null;
    view2131361917.setOnClickListener(null);
    view2131361917 = null;
    view2131363313.setOnClickListener(null);
    view2131363313 = null;
    view2131364329.setOnClickListener(null);
    view2131364329 = null;
  }
}
