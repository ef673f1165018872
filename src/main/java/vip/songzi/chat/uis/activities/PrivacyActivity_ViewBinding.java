/*
 * Connects PrivacyActivity's view fields and click handlers to the inflated layout, in
 * ButterKnife's binding style, and undoes this in unbind. Each clickable row gets a
 * DebouncingOnClickListener that forwards to target.onClick, which dispatches by view id. Required
 * lookups throw when an id is absent from the layout, with the quoted description used in the
 * error message.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value means the bindings are still live.
   */
  private PrivacyActivity target;

  /**
   * Clickable views are held here only so unbind can detach their listeners.
   */
  private View alterPSDView;

  private View alterPayPSDView;

  private View blackListView;

  private View chatBgView;

  private View exitView;
    private View addMeWayView;
  private View burnSettingView;

  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    // Uses the window's decor view as the source so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // The switches are only bound as fields here; their change listeners are attached later by the
    // activity's updateUI.
    target.isNotifaction = Utils.findRequiredViewAsType(source, R.id.is_notification, "field 'isNotifaction'", Switch.class);
    target.isVerify = Utils.findRequiredViewAsType(source, R.id.is_verify, "field 'isVerify'", Switch.class);
    target.isFindByPhone = Utils.findRequiredViewAsType(source, R.id.is_find_by_phone, "field 'isFindByPhone'", Switch.class);
    view = Utils.findRequiredView(source, R.id.alter_psd, "field 'alterPSD' and method 'onClick'");
    target.alterPSD = Utils.castView(view, R.id.alter_psd, "field 'alterPSD'", LinearLayout.class);
    alterPSDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_pay_psd, "field 'alterPayPSD' and method 'onClick'");
    target.alterPayPSD = Utils.castView(view, R.id.alter_pay_psd, "field 'alterPayPSD'", LinearLayout.class);
    alterPayPSDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_list, "field 'blackList' and method 'onClick'");
    target.blackList = Utils.castView(view, R.id.black_list, "field 'blackList'", LinearLayout.class);
    blackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_bg, "field 'chat_bg' and method 'onClick'");
    target.chat_bg = Utils.castView(view, R.id.chat_bg, "field 'chat_bg'", LinearLayout.class);
    chatBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onClick'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", Button.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back image is bound as a field only; no listener is set on it here.
    target.backImg = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'backImg'", ImageView.class);
    //添加了 加好友方式 开关页面跳转
      addMeWayView = Utils.findRequiredView(source, R.id.ll_add_me_way, "method 'onClick'");
      addMeWayView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });

      //添加阅后即焚
      burnSettingView = Utils.findRequiredView(source, R.id.ll_szslfhsj, "method 'onClick'");
      burnSettingView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.isNotifaction = null;
    target.isVerify = null;
    target.isFindByPhone = null;
    target.alterPSD = null;
    target.alterPayPSD = null;
    target.blackList = null;
    target.chat_bg = null;
    target.exit = null;
    target.backImg = null;

    // Removing the listeners drops each view's reference back to the activity through the
    // anonymous listener.
    alterPSDView.setOnClickListener(null);
    alterPSDView = null;
    alterPayPSDView.setOnClickListener(null);
    alterPayPSDView = null;
    blackListView.setOnClickListener(null);
    blackListView = null;
    chatBgView.setOnClickListener(null);
    chatBgView = null;
    exitView.setOnClickListener(null);
    exitView = null;
      addMeWayView.setOnClickListener(null);
      addMeWayView = null;
      burnSettingView.setOnClickListener(null);
      burnSettingView = null;
  }
}
