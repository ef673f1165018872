/*
 * Binds the activity's et_phone, rl_finish and tv_time fields to their views by id, and clears
 * them again on unbind.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatOpenPasswordyzmActivity_ViewBinding implements Unbinder {
  private ChatOpenPasswordyzmActivity target;

  public ChatOpenPasswordyzmActivity_ViewBinding(ChatOpenPasswordyzmActivity target) {
    // Without an explicit root view, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChatOpenPasswordyzmActivity_ViewBinding(ChatOpenPasswordyzmActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or has another view type, so the layout
    // must contain all three views.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatOpenPasswordyzmActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.rl_finish = null;
    target.tv_time = null;
  }
}
