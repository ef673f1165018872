/*
 * Connects a FindFragment to its inflated layout using ButterKnife. The constructor looks up each
 * required view by id in the source view and stores it in the fragment's package-visible fields.
 * It gives every clickable view a debouncing listener that forwards the clicked View to the
 * fragment's single onClick(View), which must tell the entries apart by id. References to the
 * clickable views are kept here so unbind() can detach their listeners. The constructor runs once
 * after the layout is inflated and unbind() once when the views are torn down; a second unbind()
 * throws.
 */
package vip.songzi.chat.uis.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * 发现
 */
public class FindFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind() sets it to null, which is how a repeated unbind is
   * detected.
   */
  private FindFragment target;

  /**
   * Clickable views are kept only so unbind() can remove their listeners; otherwise the views
   * would keep the anonymous listeners, and through them the fragment, reachable after unbind.
   */
  private View yaoyiyaoView;
  private View nearbyView;
  private View scanView;
  private View layoutLookView;
  private View layoutSearchView;
  private View layoutSmallVideoView;
  private View layoutLiveView;
  private View llCircleView;
  private View llShopView;
  private View llZygcView;
  private View llSmallProjectView;
  private View llYyghView;
  private View llBwlView;
  private View llSbView;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is missing
    // from source or the view is not a RelativeLayout, so a layout change fails here rather than
    // as a later NullPointerException.
    target.circleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'circleLayout'", RelativeLayout.class);
    // Reused for every clickable view: it is found untyped first, cast for the field where there
    // is one, then remembered in its own member for unbind().
    View view;
    view = Utils.findRequiredView(source, R.id.yaoyiyao_layout, "field 'yaoyiyao' and method 'onClick'");
    target.yaoyiyao = Utils.castView(view, R.id.yaoyiyao_layout, "field 'yaoyiyao'", RelativeLayout.class);
    yaoyiyaoView = view;
    // Every listener calls the same target.onClick; the debouncing base class drops a click that
    // arrives before the previous one has been re-enabled on the main thread, so fast repeated
    // taps do not trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearby_layout, "field 'nearby' and method 'onClick'");
    target.nearby = Utils.castView(view, R.id.nearby_layout, "field 'nearby'", LinearLayout.class);
    nearbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "field 'scan' and method 'onClick'");
    target.scan = Utils.castView(view, R.id.scan_layout, "field 'scan'", LinearLayout.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_look, "field 'layout_look' and method 'onClick'");
    target.layout_look = Utils.castView(view, R.id.layout_look, "field 'layout_look'", LinearLayout.class);
    layoutLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layout_search' and method 'onClick'");
    target.layout_search = Utils.castView(view, R.id.layout_search, "field 'layout_search'", LinearLayout.class);
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_small_project is only stored, with no listener; the clickable small-project entry is
    // the separate ll_small_project id bound further down.
    target.layout_small_project = Utils.findRequiredViewAsType(source, R.id.layout_small_project, "field 'layout_small_project'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_small_video, "field 'layout_small_video' and method 'onClick'");
    target.layout_small_video = Utils.castView(view, R.id.layout_small_video, "field 'layout_small_video'", LinearLayout.class);
    layoutSmallVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.find_num = Utils.findRequiredViewAsType(source, R.id.find_num, "field 'find_num'", TextView.class);
    target.find_news = Utils.findRequiredViewAsType(source, R.id.find_news, "field 'find_news'", TextView.class);
    target.find_yao_num = Utils.findRequiredViewAsType(source, R.id.find_yao_num, "field 'find_yao_num'", TextView.class);
    target.imgFriend = Utils.findRequiredViewAsType(source, R.id.img_friend, "field 'imgFriend'", ImageView.class);
    // view_top is kept as a plain View, so no type cast is checked for it.
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.tv_title_z = Utils.findRequiredViewAsType(source, R.id.tv_title_z, "field 'tv_title_z'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_live, "field 'layout_live' and method 'onClick'");
    target.layout_live = Utils.castView(view, R.id.layout_live, "field 'layout_live'", LinearLayout.class);
    layoutLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.feedNum = Utils.findRequiredViewAsType(source, R.id.feed_num, "field 'feedNum'", TextView.class);
    target.feedNews = Utils.findRequiredViewAsType(source, R.id.feed_news, "field 'feedNews'", TextView.class);
    // From here the ll_ entries get click handling only: no fragment field is assigned, so the
    // fragment can reach them only through the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.ll_circle, "method 'onClick'");
    llCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop, "method 'onClick'");
    llShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zygc, "method 'onClick'");
    llZygcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_small_project, "method 'onClick'");
    llSmallProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yygh, "method 'onClick'");
    llYyghView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bwl, "method 'onClick'");
    llBwlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sb, "method 'onClick'");
    llSbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the member cleared before any field work, so a second
    // unbind() fails fast with IllegalStateException instead of nulling fields twice.
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the discarded view hierarchy be collected while the
    // fragment instance lives on; fragment code that touches these fields after unbind will get
    // null.
    target.circleLayout = null;
    target.yaoyiyao = null;
    target.nearby = null;
    target.scan = null;
    target.layout_look = null;
    target.layout_search = null;
    target.layout_small_project = null;
    target.layout_small_video = null;
    target.find_num = null;
    target.find_news = null;
    target.find_yao_num = null;
    target.imgFriend = null;
    target.view_top = null;
    target.tv_title_z = null;
    target.layout_live = null;
    target.feedNum = null;
    target.feedNews = null;

    // Listeners are detached and the stored views dropped in pairs; this assumes the constructor
    // completed, since a null stored view here would throw NullPointerException.
    yaoyiyaoView.setOnClickListener(null);
    yaoyiyaoView = null;
    nearbyView.setOnClickListener(null);
    nearbyView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    layoutLookView.setOnClickListener(null);
    layoutLookView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
    layoutSmallVideoView.setOnClickListener(null);
    layoutSmallVideoView = null;
    layoutLiveView.setOnClickListener(null);
    layoutLiveView = null;
    llCircleView.setOnClickListener(null);
    llCircleView = null;
    llShopView.setOnClickListener(null);
    llShopView = null;
    llZygcView.setOnClickListener(null);
    llZygcView = null;
    llSmallProjectView.setOnClickListener(null);
    llSmallProjectView = null;
    llYyghView.setOnClickListener(null);
    llYyghView = null;
    llBwlView.setOnClickListener(null);
    llBwlView = null;
    llSbView.setOnClickListener(null);
    llSbView = null;
  }
}
