/*
 * Fills FriendFragment's list_friend and dialog fields from the list_friend and friend_dialog
 * views under a given root, and fails when either view is missing or of another type. unbind nulls
 * both fields and the target, so a second unbind throws.
 */
package vip.songzi.chat.uis.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  public FriendFragment_ViewBinding(FriendFragment target, View source) {
    this.target = target;

    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'dialog'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.dialog = null;
  }
}
