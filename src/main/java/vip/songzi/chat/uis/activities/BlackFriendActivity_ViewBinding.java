/*
 * Binds BlackFriendActivity's friend list and its empty-state text by id from the given root,
 * which defaults to the decor view, and clears both fields in unbind. No click listeners are
 * attached here, so unbind has nothing to detach.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class BlackFriendActivity_ViewBinding implements Unbinder {
  private BlackFriendActivity target;

  public BlackFriendActivity_ViewBinding(BlackFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlackFriendActivity_ViewBinding(BlackFriendActivity target, View source) {
    this.target = target;

    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.isNotBlackFriend = Utils.findRequiredViewAsType(source, R.id.is_not_black_friend, "field 'isNotBlackFriend'", TextView.class);
  }

  @Override
  public void unbind() {
    BlackFriendActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.isNotBlackFriend = null;
  }
}
