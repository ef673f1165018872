/*
 * Connects ResourceSquareActivity's view fields to views found by id under a root view, and sends
 * clicks from six views to the activity's one onViewClicked handler, which tells them apart by
 * view id. The constructor must run after the activity's layout is in place, because every lookup
 * is required and throws when the id is missing or the view has the wrong type. unbind undoes the
 * work: it clears the fields, removes the listeners and drops the target, and it can run only
 * once.
 */
package vip.songzi.chat.uis.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gongwen.marqueen.SimpleMarqueeView;
import com.jkb.slidemenu.SlideMenuLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import vip.songzi.chat.R;

public class ResourceSquareActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null and uses that null to detect a
   * second call.
   */
  private ResourceSquareActivity target;

  /**
   * Each of these six fields keeps a clickable view so unbind can remove its listener without
   * looking the view up again.
   */
  private View view2131363239;

  private View view2131363442;

  private View view2131362955;

  private View view2131364215;

  private View view2131364191;

  private View view2131362950;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public ResourceSquareActivity_ViewBinding(ResourceSquareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResourceSquareActivity_ViewBinding(final ResourceSquareActivity target, View source) {
    this.target = target;

    View view;
    // Looks the view up by id and checks its type; the quoted text only names the field in the
    // exception thrown when the lookup fails.
    target.relative_title = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relative_title'", RelativeLayout.class);
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    // pre_v_back is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onViewClicked'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    view2131363239 = view;
    // The debouncing listener drops a tap that arrives while the previous one is still being
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured here; every handler calls the same
        // method, which switches on p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view2131363442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.simpleMarqueeView = Utils.findRequiredViewAsType(source, R.id.simpleMarqueeView, "field 'simpleMarqueeView'", SimpleMarqueeView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mainSlideMenu = Utils.findRequiredViewAsType(source, R.id.main_slide_menu, "field 'mainSlideMenu'", SlideMenuLayout.class);
    target.recyclerView_slide = Utils.findRequiredViewAsType(source, R.id.recyclerView_slide, "field 'recyclerView_slide'", RecyclerView.class);
    // These four views get click handling only and no activity field, so the lookup description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.ll_shaiXuan, "method 'onViewClicked'");
    view2131362955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_slide, "method 'onViewClicked'");
    view2131364215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok_slide, "method 'onViewClicked'");
    view2131364191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_release, "method 'onViewClicked'");
    view2131362950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local first, so the null check and the field resets below use the
    // same reference.
    ResourceSquareActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relative_title = null;
    target.pre_tv_title = null;
    target.pre_v_back = null;
    target.right = null;
    target.simpleMarqueeView = null;
    target.ll_top = null;
    target.edt_search = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.mainSlideMenu = null;
    target.recyclerView_slide = null;

    // Removing each listener stops these views from holding the anonymous handlers, which
    // reference the activity.
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131363442.setOnClickListener(null);
    view2131363442 = null;
    view2131362955.setOnClickListener(null);
    view2131362955 = null;
    view2131364215.setOnClickListener(null);
    view2131364215 = null;
    view2131364191.setOnClickListener(null);
    view2131364191 = null;
    view2131362950.setOnClickListener(null);
    view2131362950 = null;
  }
}
