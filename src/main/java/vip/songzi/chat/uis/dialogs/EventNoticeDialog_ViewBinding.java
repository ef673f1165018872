/*
 * Wires EventNoticeDialog to its layout. It assigns tv_content and makes the submit view forward
 * clicks to onViewClicked until unbind clears both. A required view that is missing or has the
 * wrong type fails with an error naming the field.
 */
package vip.songzi.chat.uis.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class EventNoticeDialog_ViewBinding implements Unbinder {
  private EventNoticeDialog target;

  private View tvSubmitView;

  @UiThread
  public EventNoticeDialog_ViewBinding(EventNoticeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventNoticeDialog_ViewBinding(final EventNoticeDialog target, View source) {
    this.target = target;

    View view;
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the first one is handled,
    // so the listener and dismiss run once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventNoticeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw.
    this.target = null;

    target.tv_content = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
