/*
 * Binds the IM-list activity's views. The constructor looks up each required view in the given
 * root (by default the window's decor view) and stores it in the activity's fields. It also routes
 * ok clicks to the activity's onClick. unbind reverses all of this and may only be called once.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class LiangSelecterIMActivity_ViewBinding implements Unbinder {
  private LiangSelecterIMActivity target;

  /**
   * This keeps the ok view so that unbind can detach its click listener after the activity's own
   * field has been cleared.
   */
  private View view7f0900e8;

  public LiangSelecterIMActivity_ViewBinding(LiangSelecterIMActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiangSelecterIMActivity_ViewBinding(final LiangSelecterIMActivity target, View source) {
    this.target = target;

    View view;
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // This is a required lookup, so a layout without this id fails here rather than later when the
    // view is used.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view7f0900e8 = view;
    // The debouncing listener ignores a repeat click that arrives in quick succession, which stops
    // a double tap from sending two reload requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiangSelecterIMActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.recycler_view = null;
    target.ok = null;

    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
  }
}
