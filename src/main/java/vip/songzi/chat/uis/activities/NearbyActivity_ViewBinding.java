/*
 * Assigns NearbyActivity's view fields from views found by ID and sends clicks on the back and
 * right icons to its onClick; unbind clears the fields and both listeners. The constructor must
 * run before the activity uses those fields, and unbind works once, since it nulls target and
 * throws on a second call.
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

public class NearbyActivity_ViewBinding implements Unbinder {
  private NearbyActivity target;

  private View viewPreVBack;

  private View viewRight;

  public NearbyActivity_ViewBinding(NearbyActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NearbyActivity_ViewBinding(final NearbyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvnonearby = Utils.findRequiredViewAsType(source, R.id.nonearby, "field 'tvnonearby'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.right = null;
    target.recyclerview = null;
    target.tvnonearby = null;

    // Listeners are cleared through the stored views because the activity's fields were already
    // nulled above.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
