/*
 * Connects the activity's header and list fields to views found by id, and sends clicks on the
 * header back area to the activity's onClick, which closes the screen. The one-argument
 * constructor searches the window's decor view, and the two-argument constructor does the actual
 * lookups. unbind nulls every field and detaches the click listener, and it throws if called a
 * second time.
 */
package vip.songzi.chat.sim.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SimWalletNoticeActivity_ViewBinding implements Unbinder {
  private SimWalletNoticeActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View simBaseHeadBackView;

  @UiThread
  public SimWalletNoticeActivity_ViewBinding(SimWalletNoticeActivity target) {
    // Searching from the decor view covers every view in the activity's window, so this must run
    // after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimWalletNoticeActivity_ViewBinding(final SimWalletNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.simBaseHeadTitle = Utils.findRequiredViewAsType(source, R.id.sim_base_head_title, "field 'simBaseHeadTitle'", TextView.class);
    target.simBaseHeadBackIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_back_icon, "field 'simBaseHeadBackIcon'", ImageView.class);
    // The back view is first looked up untyped because it serves both as a field and as a click
    // source. castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.sim_base_head_back, "field 'simBaseHeadBack' and method 'onClick'");
    target.simBaseHeadBack = Utils.castView(view, R.id.sim_base_head_back, "field 'simBaseHeadBack'", LinearLayout.class);
    simBaseHeadBackView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.simBaseHeadMenuIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_menu_icon, "field 'simBaseHeadMenuIcon'", ImageView.class);
    target.simBaseHeadMenu = Utils.findRequiredViewAsType(source, R.id.sim_base_head_menu, "field 'simBaseHeadMenu'", LinearLayout.class);
    target.simBaseHeadContainer = Utils.findRequiredViewAsType(source, R.id.sim_base_head_container, "field 'simBaseHeadContainer'", RelativeLayout.class);
    target.simBaseHeadMainContainer = Utils.findRequiredViewAsType(source, R.id.sim_base_head_main_container, "field 'simBaseHeadMainContainer'", RelativeLayout.class);
    target.walletNoticeMainContainer = Utils.findRequiredViewAsType(source, R.id.wallet_notice_main_container, "field 'walletNoticeMainContainer'", RecyclerView.class);
    target.simWalletContainer = Utils.findRequiredViewAsType(source, R.id.sim_wallet_container, "field 'simWalletContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimWalletNoticeActivity target = this.target;
    // Clearing target marks this binding as used, so any repeat call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simBaseHeadTitle = null;
    target.simBaseHeadBackIcon = null;
    target.simBaseHeadBack = null;
    target.simBaseHeadMenuIcon = null;
    target.simBaseHeadMenu = null;
    target.simBaseHeadContainer = null;
    target.simBaseHeadMainContainer = null;
    target.walletNoticeMainContainer = null;
    target.simWalletContainer = null;

    // Detaching the listener drops the reference to the activity that the view held through the
    // anonymous listener.
    simBaseHeadBackView.setOnClickListener(null);
    simBaseHeadBackView = null;
  }
}
