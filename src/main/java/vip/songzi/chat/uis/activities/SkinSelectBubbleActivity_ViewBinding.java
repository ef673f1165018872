/*
 * Assigns the bubble-picker activity's RecyclerView from the root view by id and clears it on
 * unbind. The one-argument form searches the window's decor view, and a missing id makes the
 * lookup throw.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SkinSelectBubbleActivity_ViewBinding implements Unbinder {
  private SkinSelectBubbleActivity target;

  public SkinSelectBubbleActivity_ViewBinding(SkinSelectBubbleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SkinSelectBubbleActivity_ViewBinding(SkinSelectBubbleActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SkinSelectBubbleActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
