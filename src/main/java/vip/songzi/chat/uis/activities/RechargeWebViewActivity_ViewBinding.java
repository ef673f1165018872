/*
 * Binds RechargeWebViewActivity's webview field to the recharge_web_view view, throwing if the
 * layout lacks it or it is not a WebView. unbind clears the field and the stored target, and a
 * second call throws.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class RechargeWebViewActivity_ViewBinding implements Unbinder {
  private RechargeWebViewActivity target;

  @UiThread
  public RechargeWebViewActivity_ViewBinding(RechargeWebViewActivity target) {
    // Looks the views up in the decor view, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeWebViewActivity_ViewBinding(RechargeWebViewActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.recharge_web_view, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
