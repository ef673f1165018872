/*
 * Connects the activity's five view fields to views in the layout by id, and unbind clears them
 * again.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class MyWebViewManageActivity_ViewBinding implements Unbinder {
  private MyWebViewManageActivity target;

  public MyWebViewManageActivity_ViewBinding(MyWebViewManageActivity target) {
    // Without an explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyWebViewManageActivity_ViewBinding(MyWebViewManageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has the wrong type, and the quoted
    // field name appears in that error.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview_my, "field 'webview'", WebView.class);
    target.webview_progress = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'webview_progress'", ProgressBar.class);
    target.webview_progresss = Utils.findRequiredViewAsType(source, R.id.webview_progresss, "field 'webview_progresss'", ProgressBar.class);
    target.relative_title = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relative_title'", RelativeLayout.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWebViewManageActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.webview_progress = null;
    target.webview_progresss = null;
    target.relative_title = null;
    target.ok = null;
  }
}
