/*
 * Binds a FriendAllFragment to its inflated layout with ButterKnife. The constructor looks up each
 * required view by id and assigns it to the fragment's field. It attaches debouncing listeners to
 * the plus icon and the three tab rows, and all of them forward to the fragment's onClick(View).
 * unbind() must be called once; it nulls the fragment's fields and removes those listeners, and
 * calling it again throws.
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
 * 好友
 */
public class FriendAllFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its nullness is the only guard against unbinding
   * twice.
   */
  private FriendAllFragment target;

  /**
   * The four clickable views are also held here so unbind() can clear their listeners, which
   * capture the fragment.
   */
  private View plusOneView;
  private View llFriendView;
  private View llPublicView;
  private View llKefuView;

  public FriendAllFragment_ViewBinding(final FriendAllFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if plus_1 is absent from source; castView
    // throws likewise if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.plus_1, "field 'plus_1' and method 'onClick'");
    target.plus_1 = Utils.castView(view, R.id.plus_1, "field 'plus_1'", ImageView.class);
    plusOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title_z = Utils.findRequiredViewAsType(source, R.id.tv_title_z, "field 'tv_title_z'", TextView.class);
    target.tv_friend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tv_friend'", TextView.class);
    // Underline views are bound as plain View because the fragment only toggles their visibility.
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
    // ll_public gets a click listener even though init() hides it with GONE, so it cannot receive
    // taps while hidden.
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
    // The pager is bound last; the fragment's initViewPager() depends on it being non-null.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FriendAllFragment target = this.target;
    // Reading and clearing the target first makes a second call fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plus_1 = null;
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

    // Removing the listeners releases each view's reference to the fragment; this assumes the
    // constructor finished binding all four views.
    plusOneView.setOnClickListener(null);
    plusOneView = null;
    llFriendView.setOnClickListener(null);
    llFriendView = null;
    llPublicView.setOnClickListener(null);
    llPublicView = null;
    llKefuView.setOnClickListener(null);
    llKefuView = null;
  }
}
