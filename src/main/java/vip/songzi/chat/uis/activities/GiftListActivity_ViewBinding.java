/*
 * Finds GiftListActivity's back icon, gift-count text and recycler view in its layout and stores
 * them in the activity's fields. unbind nulls them and throws if already cleared.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GiftListActivity_ViewBinding implements Unbinder {
  private GiftListActivity target;

  public GiftListActivity_ViewBinding(GiftListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftListActivity_ViewBinding(GiftListActivity target, View source) {
    this.target = target;

    // The preVBack field is bound to the pre_v_back id with no click listener, so unbind has
    // nothing to detach.
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.txt_gift = Utils.findRequiredViewAsType(source, R.id.txt_gift, "field 'txt_gift'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.txt_gift = null;
    target.recycler_view = null;
  }
}
