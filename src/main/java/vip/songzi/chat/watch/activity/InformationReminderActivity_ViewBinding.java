/*
 * Connects InformationReminderActivity to its layout. The constructor looks up every required
 * view, stores the title and fourteen switches in the activity's fields, and forwards touches and
 * clicks to the activity through listeners. It also keeps its own reference to each view so that
 * unbind can detach those listeners later. unbind clears the activity's fields and every listener,
 * and may run only once.
 */
package vip.songzi.chat.watch.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * Binds the views of InformationReminderActivity: the title, the fourteen reminder switches (their
 * touches go to onTouch, so a switch only changes when the watch answers), and the back, open-all
 * and close-all clicks (to onViewClicked).
 */
public class InformationReminderActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind detects this and throws.
   */
  private InformationReminderActivity target;
  /**
   * These view fields exist only so unbind can remove the listeners; the activity never reads
   * them.
   */
  private View preVBackView;
  private View tvOpenAllView;
  private View tvCloseAllView;
  private View switchDuanXinView;
  private View switchLaiDianView;
  private View switchWeiXinView;
  private View switchQqView;
  private View switchFacebookView;
  private View switchTwitterView;
  private View switchLinkedlnView;
  private View switchWhatsAppView;
  private View switchLineView;
  private View switchInstagramView;
  private View switchSnapchatView;
  private View switchSkypeView;
  private View switchGmailView;
  private View switchQiTaYingYongView;

  @UiThread
  public InformationReminderActivity_ViewBinding(InformationReminderActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public InformationReminderActivity_ViewBinding(final InformationReminderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout without a title fails right here.
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    // The description string appears only in the exception raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    preVBackView = view;
    // DebouncingOnClickListener ignores a second click until the main thread re-enables it, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Open-all shares onViewClicked with back; the activity tells them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.tv_openAll, "method 'onViewClicked'");
    tvOpenAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Close-all also goes to onViewClicked, distinguished by view id.
    view = Utils.findRequiredView(source, R.id.tv_closeAll, "method 'onViewClicked'");
    tvCloseAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view is first found by id, then castView checks that it is a Switch before it is
    // assigned, so a wrong view type fails before any listener is attached.
    view = Utils.findRequiredView(source, R.id.switch_duanXin, "field 'switch_duanXin' and method 'onTouch'");
    target.switch_duanXin = Utils.castView(view, R.id.switch_duanXin, "field 'switch_duanXin'", Switch.class);
    switchDuanXinView = view;
    // The activity's onTouch return value is passed straight back; true consumes the touch so the
    // Switch does not toggle by itself.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // The same find, cast and touch-forward pattern repeats for every reminder switch below; each
    // one differs only in its id and the target field.
    view = Utils.findRequiredView(source, R.id.switch_laiDian, "field 'switch_laiDian' and method 'onTouch'");
    target.switch_laiDian = Utils.castView(view, R.id.switch_laiDian, "field 'switch_laiDian'", Switch.class);
    switchLaiDianView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_weiXin, "field 'switch_weiXin' and method 'onTouch'");
    target.switch_weiXin = Utils.castView(view, R.id.switch_weiXin, "field 'switch_weiXin'", Switch.class);
    switchWeiXinView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_qq, "field 'switch_qq' and method 'onTouch'");
    target.switch_qq = Utils.castView(view, R.id.switch_qq, "field 'switch_qq'", Switch.class);
    switchQqView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_facebook, "field 'switch_facebook' and method 'onTouch'");
    target.switch_facebook = Utils.castView(view, R.id.switch_facebook, "field 'switch_facebook'", Switch.class);
    switchFacebookView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_twitter, "field 'switch_twitter' and method 'onTouch'");
    target.switch_twitter = Utils.castView(view, R.id.switch_twitter, "field 'switch_twitter'", Switch.class);
    switchTwitterView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_linkedln, "field 'switch_linkedln' and method 'onTouch'");
    target.switch_linkedln = Utils.castView(view, R.id.switch_linkedln, "field 'switch_linkedln'", Switch.class);
    switchLinkedlnView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_whatsApp, "field 'switch_whatsApp' and method 'onTouch'");
    target.switch_whatsApp = Utils.castView(view, R.id.switch_whatsApp, "field 'switch_whatsApp'", Switch.class);
    switchWhatsAppView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_line, "field 'switch_line' and method 'onTouch'");
    target.switch_line = Utils.castView(view, R.id.switch_line, "field 'switch_line'", Switch.class);
    switchLineView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_instagram, "field 'switch_instagram' and method 'onTouch'");
    target.switch_instagram = Utils.castView(view, R.id.switch_instagram, "field 'switch_instagram'", Switch.class);
    switchInstagramView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_snapchat, "field 'switch_snapchat' and method 'onTouch'");
    target.switch_snapchat = Utils.castView(view, R.id.switch_snapchat, "field 'switch_snapchat'", Switch.class);
    switchSnapchatView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // Each switch keeps its raw view so unbind can clear its touch listener without going through
    // the activity field.
    view = Utils.findRequiredView(source, R.id.switch_skype, "field 'switch_skype' and method 'onTouch'");
    target.switch_skype = Utils.castView(view, R.id.switch_skype, "field 'switch_skype'", Switch.class);
    switchSkypeView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_gmail, "field 'switch_gmail' and method 'onTouch'");
    target.switch_gmail = Utils.castView(view, R.id.switch_gmail, "field 'switch_gmail'", Switch.class);
    switchGmailView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // This is the last switch bound; all fourteen must exist in the layout, or construction throws
    // partway and leaves the earlier fields set.
    view = Utils.findRequiredView(source, R.id.switch_qiTaYingYong, "field 'switch_qiTaYingYong' and method 'onTouch'");
    target.switch_qiTaYingYong = Utils.castView(view, R.id.switch_qiTaYingYong, "field 'switch_qiTaYingYong'", Switch.class);
    switchQiTaYingYongView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this one, so the fields and
   * listeners are always cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    InformationReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the work starts, so a repeated call fails at the check above
    // instead of running twice.
    this.target = null;

    // Nulling the activity's fields stops it from holding views after the layout is gone.
    target.pre_tv_title = null;
    target.switch_duanXin = null;
    target.switch_laiDian = null;
    target.switch_weiXin = null;
    target.switch_qq = null;
    target.switch_facebook = null;
    target.switch_twitter = null;
    target.switch_linkedln = null;
    target.switch_whatsApp = null;
    target.switch_line = null;
    target.switch_instagram = null;
    target.switch_snapchat = null;
    target.switch_skype = null;
    target.switch_gmail = null;
    target.switch_qiTaYingYong = null;

    // The anonymous listeners capture target, so removing them breaks the reference from each view
    // back to the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    tvOpenAllView.setOnClickListener(null);
    tvOpenAllView = null;
    tvCloseAllView.setOnClickListener(null);
    tvCloseAllView = null;
    // Switches had touch listeners rather than click listeners, so here the touch listener is the
    // one cleared.
    switchDuanXinView.setOnTouchListener(null);
    switchDuanXinView = null;
    switchLaiDianView.setOnTouchListener(null);
    switchLaiDianView = null;
    switchWeiXinView.setOnTouchListener(null);
    switchWeiXinView = null;
    switchQqView.setOnTouchListener(null);
    switchQqView = null;
    switchFacebookView.setOnTouchListener(null);
    switchFacebookView = null;
    switchTwitterView.setOnTouchListener(null);
    switchTwitterView = null;
    switchLinkedlnView.setOnTouchListener(null);
    switchLinkedlnView = null;
    switchWhatsAppView.setOnTouchListener(null);
    switchWhatsAppView = null;
    switchLineView.setOnTouchListener(null);
    switchLineView = null;
    switchInstagramView.setOnTouchListener(null);
    switchInstagramView = null;
    switchSnapchatView.setOnTouchListener(null);
    switchSnapchatView = null;
    switchSkypeView.setOnTouchListener(null);
    switchSkypeView = null;
    switchGmailView.setOnTouchListener(null);
    switchGmailView = null;
    // The last switch is released in the same way, which leaves no listener pointing at the
    // activity.
    switchQiTaYingYongView.setOnTouchListener(null);
    switchQiTaYingYongView = null;
  }
}
