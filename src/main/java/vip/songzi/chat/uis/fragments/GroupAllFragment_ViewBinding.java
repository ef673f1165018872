/*
 * Connects GroupAllFragment's view fields to the views in its inflated layout and sends taps on
 * five of them to the fragment's onClick. The constructor looks up every view by id, assigns it to
 * the fragment, and keeps the clickable views in its own fields. unbind later clears the
 * fragment's fields and removes those listeners. The two calls must be paired: unbind throws if it
 * is called again after the target was cleared.
 */
package vip.songzi.chat.uis.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * 群组
 */
public class GroupAllFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how a second unbind is
   * detected.
   */
  private GroupAllFragment target;

  /**
   * These five references are kept only so unbind can detach the listeners set on them.
   */
  private View plusOneView;
  private View plusTwoView;
  private View llFriendView;
  private View llPublicView;
  private View llKefuView;

  public GroupAllFragment_ViewBinding(final GroupAllFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a missing view
    // shows up at bind time rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.plus_1, "field 'plus_1' and method 'onClick'");
    target.plus_1 = Utils.castView(view, R.id.plus_1, "field 'plus_1'", ImageView.class);
    plusOneView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick. All five
    // clickable views route to the same onClick, which receives the tapped view to tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_2, "field 'plus_2' and method 'onClick'");
    target.plus_2 = Utils.castView(view, R.id.plus_2, "field 'plus_2'", ImageView.class);
    plusTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound as fields only and get no listener; the btm_ views stay plain View
    // instances.
    target.tv_title_z = Utils.findRequiredViewAsType(source, R.id.tv_title_z, "field 'tv_title_z'", TextView.class);
    target.tv_friend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tv_friend'", TextView.class);
    target.btm_friend = Utils.findRequiredView(source, R.id.btm_friend, "field 'btm_friend'");
    target.tv_public = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'tv_public'", TextView.class);
    target.btm_public = Utils.findRequiredView(source, R.id.btm_public, "field 'btm_public'");
    target.tv_kefu = Utils.findRequiredViewAsType(source, R.id.tv_kefu, "field 'tv_kefu'", TextView.class);
    target.btm_kefu = Utils.findRequiredView(source, R.id.btm_kefu, "field 'btm_kefu'");
    view = Utils.findRequiredView(source, R.id.ll_friend, "field 'll_friend' and method 'onClick'");
    target.ll_friend = Utils.castView(view, R.id.ll_friend, "field 'll_friend'", LinearLayout.class);
    llFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_public, "field 'll_public' and method 'onClick'");
    target.ll_public = Utils.castView(view, R.id.ll_public, "field 'll_public'", LinearLayout.class);
    llPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kefu, "field 'll_kefu' and method 'onClick'");
    target.ll_kefu = Utils.castView(view, R.id.ll_kefu, "field 'll_kefu'", LinearLayout.class);
    llKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager is looked up by id_viewpager but stored in the field mViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GroupAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views whose layout may be destroyed.
    target.plus_1 = null;
    target.plus_2 = null;
    target.tv_title_z = null;
    target.tv_friend = null;
    target.btm_friend = null;
    target.tv_public = null;
    target.btm_public = null;
    target.tv_kefu = null;
    target.btm_kefu = null;
    target.ll_friend = null;
    target.ll_public = null;
    target.ll_kefu = null;
    target.mViewPager = null;

    // Removing the listeners releases the anonymous listener objects, each of which holds the
    // fragment through the captured target.
    plusOneView.setOnClickListener(null);
    plusOneView = null;
    plusTwoView.setOnClickListener(null);
    plusTwoView = null;
    llFriendView.setOnClickListener(null);
    llFriendView = null;
    llPublicView.setOnClickListener(null);
    llPublicView = null;
    llKefuView.setOnClickListener(null);
    llKefuView = null;
  }
}
