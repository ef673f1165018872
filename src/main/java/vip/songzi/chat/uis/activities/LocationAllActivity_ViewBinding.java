/*
 * Connects LocationAllActivity to its layout. gaodemapView is stored as a MapView, and location_bt
 * as an ImageView whose debounced clicks go to the activity's onClick. unbind clears both fields
 * and the listener, and it throws if called twice.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import vip.songzi.chat.R;

public class LocationAllActivity_ViewBinding implements Unbinder {
  private LocationAllActivity target;

  /**
   * Kept so unbind can remove the listener after the activity's location_bt field has been
   * cleared.
   */
  private View location_btView;

  @UiThread
  public LocationAllActivity_ViewBinding(LocationAllActivity target) {
    // The decor view is the lookup root, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationAllActivity_ViewBinding(final LocationAllActivity target, View source) {
    this.target = target;

    View view;
    target.gaodemapView = Utils.findRequiredViewAsType(source, R.id.gaodemapView, "field 'gaodemapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.location_bt, "field 'location_bt' and method 'onClick'");
    target.location_bt = Utils.castView(view, R.id.location_bt, "field 'location_bt'", ImageView.class);
    location_btView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gaodemapView = null;
    target.location_bt = null;

    location_btView.setOnClickListener(null);
    location_btView = null;
  }
}
