/*
 * Finds every home-screen view the activity needs under a root view, assigns each one straight
 * into MainActivity's fields, and sends clicks on the five tab layouts back to the activity's
 * onClick. It keeps the five clicked views so that unbind can detach their listeners, and unbind
 * nulls every field it set. The binding must therefore be created after the content view is in
 * place, and it can be unbound only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * Binds the home screen (activity_sim_main): the @BindView fields of MainActivity, and the five bottom tabs, whose clicks go to onClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Once it is null, the binding counts as cleared.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the
   * other four layout views below.
   */
  private View setLayoutView;

  private View messageLayoutView;

  private View friendLayoutView;

  private View groupLayoutView;

  private View findLayoutView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, with the quoted description in its
    // message, when the id is missing or the view has the wrong type. A layout change that breaks
    // a binding therefore fails on the first bind, not later.
    target.message = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'message'", TextView.class);
    target.friend = Utils.findRequiredViewAsType(source, R.id.friend, "field 'friend'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    target.find = Utils.findRequiredViewAsType(source, R.id.find, "field 'find'", TextView.class);
    // The lookup and the cast are separate here because the same view also receives the click
    // listener. The description names both the field and the method, so a failure points at both.
    view = Utils.findRequiredView(source, R.id.set_layout, "field 'set_layout' and method 'onClick'");
    target.set_layout = Utils.castView(view, R.id.set_layout, "field 'set_layout'", RelativeLayout.class);
    setLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one. The debounce is shared by all such listeners, so a quick double tap across
    // tabs reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_layout, "field 'messageLayout' and method 'onClick'");
    target.messageLayout = Utils.castView(view, R.id.message_layout, "field 'messageLayout'", RelativeLayout.class);
    messageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_layout, "field 'friendLayout' and method 'onClick'");
    target.friendLayout = Utils.castView(view, R.id.friend_layout, "field 'friendLayout'", RelativeLayout.class);
    friendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_layout, "field 'group_layout' and method 'onClick'");
    target.group_layout = Utils.castView(view, R.id.group_layout, "field 'group_layout'", RelativeLayout.class);
    groupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_layout, "field 'find_layout' and method 'onClick'");
    target.find_layout = Utils.castView(view, R.id.find_layout, "field 'find_layout'", RelativeLayout.class);
    findLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining lookups bind plain views that get no listeners, so unbind only has to null
    // them.
    target.message_num = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg_number, "field 'message_num'", TextView.class);
    target.friend_num = Utils.findRequiredViewAsType(source, R.id.tv_unread_friend_number, "field 'friend_num'", TextView.class);
    target.group_num = Utils.findRequiredViewAsType(source, R.id.tv_unread_group_number, "field 'group_num'", TextView.class);
    target.findnews = Utils.findRequiredViewAsType(source, R.id.tv_set_news, "field 'findnews'", TextView.class);
    target.find_num = Utils.findRequiredViewAsType(source, R.id.tv_unread_find_number, "field 'find_num'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.netState = Utils.findRequiredViewAsType(source, R.id.netstate, "field 'netState'", TextView.class);
    target.mejiazai = Utils.findRequiredViewAsType(source, R.id.mejiazai, "field 'mejiazai'", ImageView.class);
    target.idViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'idViewpager'", ViewPager.class);
    target.iv_message = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'iv_message'", ImageView.class);
    target.iv_friend = Utils.findRequiredViewAsType(source, R.id.iv_friends, "field 'iv_friend'", ImageView.class);
    target.iv_group = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'iv_group'", ImageView.class);
    target.iv_find = Utils.findRequiredViewAsType(source, R.id.iv_find, "field 'iv_find'", ImageView.class);
    target.iv_set = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'iv_set'", ImageView.class);
    target.ll_tab_bottom = Utils.findRequiredViewAsType(source, R.id.ll_tab_bottom, "field 'll_tab_bottom'", LinearLayout.class);
    target.bottomview = Utils.findRequiredViewAsType(source, R.id.bottomview, "field 'bottomview'", LinearLayout.class);
    target.rich_scan = Utils.findRequiredViewAsType(source, R.id.rich_scan, "field 'rich_scan'", ImageView.class);
    target.sessionBatchSelector = Utils.findRequiredViewAsType(source, R.id.session_batch_selector, "field 'sessionBatchSelector'", RelativeLayout.class);
    target.sessionBatchAll = Utils.findRequiredViewAsType(source, R.id.session_batch_all, "field 'sessionBatchAll'", CheckBox.class);
    target.sessionBatchDeleteTv = Utils.findRequiredViewAsType(source, R.id.session_batch_delete_tv, "field 'sessionBatchDeleteTv'", TextView.class);
    target.sessionBatchBar = Utils.findRequiredViewAsType(source, R.id.session_batch_bar, "field 'sessionBatchBar'", RelativeLayout.class);
    target.groupnews = Utils.findRequiredViewAsType(source, R.id.group_num, "field 'groupnews'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later unbind hits the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to views from the old layout.
    target.message = null;
    target.friend = null;
    target.group = null;
    target.find = null;
    target.set_layout = null;
    target.messageLayout = null;
    target.friendLayout = null;
    target.group_layout = null;
    target.find_layout = null;
    target.message_num = null;
    target.friend_num = null;
    target.group_num = null;
    target.findnews = null;
    target.find_num = null;
    target.title = null;
    target.netState = null;
    target.mejiazai = null;
    target.idViewpager = null;
    target.iv_message = null;
    target.iv_friend = null;
    target.iv_group = null;
    target.iv_find = null;
    target.iv_set = null;
    target.ll_tab_bottom = null;
    target.bottomview = null;
    target.rich_scan = null;
    target.sessionBatchSelector = null;
    target.sessionBatchAll = null;
    target.sessionBatchDeleteTv = null;
    target.sessionBatchBar = null;
    target.groupnews = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping
    // the activity reachable after unbind.
    setLayoutView.setOnClickListener(null);
    setLayoutView = null;
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
    friendLayoutView.setOnClickListener(null);
    friendLayoutView = null;
    groupLayoutView.setOnClickListener(null);
    groupLayoutView = null;
    findLayoutView.setOnClickListener(null);
    findLayoutView = null;
  }
}
