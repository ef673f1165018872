/*
 * Fills SimRedEnvelopeActivity's pager, tab strip, back icon, title text and title bar fields from
 * its layout, and nulls them again on unbind. These must be bound before initViews uses them.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package vip.songzi.chat.sim.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import vip.songzi.chat.R;

public class SimRedEnvelopeActivity_ViewBinding implements Unbinder {
  private SimRedEnvelopeActivity target;

  public SimRedEnvelopeActivity_ViewBinding(SimRedEnvelopeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent or has a different view type. Because of the cast in
   * initViews, relativeTitle's parent must be a LinearLayout.
   */
  public SimRedEnvelopeActivity_ViewBinding(SimRedEnvelopeActivity target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tl2 = Utils.findRequiredViewAsType(source, R.id.tl_2, "field 'tl2'", SlidingTabLayout.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SimRedEnvelopeActivity target = this.target;
    // Nulls this.target first, so a repeated unbind fails at the null check instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tl2 = null;
    target.preVBack = null;
    target.preTvTitle = null;
    target.relativeTitle = null;
  }
}
