/*
 * Binds the four views PhotoViewActivity uses to their layout ids, and clears those fields again
 * in unbind.
 */
package vip.songzi.chat.sim.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.plugins.HackyViewPager;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    // With only the activity given, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // a different type.
    target.simViewPager = Utils.findRequiredViewAsType(source, R.id.sim_view_pager, "field 'simViewPager'", HackyViewPager.class);
    target.simViewPagePoint = Utils.findRequiredViewAsType(source, R.id.sim_view_page_point, "field 'simViewPagePoint'", TextView.class);
    target.simViewBack = Utils.findRequiredViewAsType(source, R.id.sim_view_back, "field 'simViewBack'", ImageView.class);
    target.sim_view_more = Utils.findRequiredViewAsType(source, R.id.sim_view_more, "field 'sim_view_more'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simViewPager = null;
    target.simViewPagePoint = null;
    target.simViewBack = null;
    target.sim_view_more = null;
  }
}
