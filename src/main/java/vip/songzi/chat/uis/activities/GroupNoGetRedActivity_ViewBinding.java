/*
 * Stores the list_notred RecyclerView from the layout into GroupNoGetRedActivity's field and
 * clears it again on unbind. No listeners are attached, and a second unbind throws
 * IllegalStateException.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupNoGetRedActivity_ViewBinding implements Unbinder {
  private GroupNoGetRedActivity target;

  /**
   * Uses the decor view, so the content view must be set before binding.
   */
  public GroupNoGetRedActivity_ViewBinding(GroupNoGetRedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupNoGetRedActivity_ViewBinding(GroupNoGetRedActivity target, View source) {
    this.target = target;

    target.list_notred = Utils.findRequiredViewAsType(source, R.id.list_notred, "field 'list_notred'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupNoGetRedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_notred = null;
  }
}
