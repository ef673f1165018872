/*
 * Binds RechargeZHWebViewActivity's webview field to the recharge_web_view view and fails fast if
 * that view is missing or of another type. Clearing the bindings twice throws, because the first
 * unbind sets target to null.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class RechargeZHWebViewActivity_ViewBinding implements Unbinder {
  private RechargeZHWebViewActivity target;

  @UiThread
  public RechargeZHWebViewActivity_ViewBinding(RechargeZHWebViewActivity target) {
    // Searches the decor view, so binding has to happen after the activity's content view exists.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeZHWebViewActivity_ViewBinding(RechargeZHWebViewActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.recharge_web_view, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeZHWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
