/*
 * Binds the notification switch field from the activity's decor view or from a given root, and
 * unbind clears it; unbinding twice throws IllegalStateException.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class MessageTipSetActivity_ViewBinding implements Unbinder {
  private MessageTipSetActivity target;

  /**
   * The one-argument form searches the activity's whole window.
   */
  public MessageTipSetActivity_ViewBinding(MessageTipSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageTipSetActivity_ViewBinding(MessageTipSetActivity target, View source) {
    this.target = target;

    target.isNotifaction = Utils.findRequiredViewAsType(source, R.id.is_notification, "field 'isNotifaction'", Switch.class);
  }

  @Override
  public void unbind() {
    MessageTipSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isNotifaction = null;
  }
}
