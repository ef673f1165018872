/*
 * Connects a LocationActivity to its layout. Twelve views are looked up by id, cast to their
 * expected types and stored in the activity's fields. pre_v_back, right and ok also get debounced
 * click listeners that all forward to the activity's onClick. A missing id or wrong view type
 * fails at bind time rather than later. unbind clears every field, removes the three listeners and
 * drops the target, so a second unbind throws.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import vip.songzi.chat.R;
import vip.songzi.chat.view.EditTextWithDel;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  /**
   * The clickable views are held apart from the activity's fields so unbind can still reach them
   * to remove their listeners.
   */
  private View preVBackClickView;

  private View rightClickView;

  private View okClickView;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // Uses the window's decor view as the search root, so this constructor needs the activity's
    // content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    target.locationtitle = Utils.findRequiredViewAsType(source, R.id.locationtitle, "field 'locationtitle'", LinearLayout.class);
    // The description string is used only in the error raised when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", TextView.class);
    preVBackClickView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has posted back after
    // the previous one, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field names and ids differ here: recyclerview is bound to nearby and searchrecyclerview to
    // serchrecyclerview. Renaming an id in the layout must be mirrored in these lookups.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.nearby, "field 'recyclerview'", PullToRefreshRecyclerView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditTextWithDel.class);
    target.gaodemapView = Utils.findRequiredViewAsType(source, R.id.gaodemapView, "field 'gaodemapView'", MapView.class);
    target.loadbar = Utils.findRequiredViewAsType(source, R.id.loadbar, "field 'loadbar'", ProgressBar.class);
    target.loadview = Utils.findRequiredViewAsType(source, R.id.loadview, "field 'loadview'", RelativeLayout.class);
    // locationBt is only stored; unlike pre_v_back, right and ok, no click listener is attached to
    // it here.
    target.locationBt = Utils.findRequiredViewAsType(source, R.id.location_bt, "field 'locationBt'", ImageView.class);
    target.searchrecyclerview = Utils.findRequiredViewAsType(source, R.id.serchrecyclerview, "field 'searchrecyclerview'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // target doubles as the bound flag: it is null only after unbind has run, which makes a
    // repeated call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationtitle = null;
    target.preVBack = null;
    target.right = null;
    target.ok = null;
    target.recyclerview = null;
    target.img = null;
    target.edittext = null;
    target.gaodemapView = null;
    target.loadbar = null;
    target.loadview = null;
    target.locationBt = null;
    target.searchrecyclerview = null;

    // Listeners are removed through the kept views, not the target's fields, which were nulled
    // just above.
    preVBackClickView.setOnClickListener(null);
    preVBackClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
