/*
 * Looks up twelve views for SetFragment's fields and attaches one debounced listener to each id in
 * a list of eleven clickable views, all routed to SetFragment.onClick. The clickable views are
 * stored in clickViews in the order of that list, so unbind can detach them without a separate
 * field for each. unbind also nulls the fragment's view fields and refuses a second call.
 */
package vip.songzi.chat.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * Binds SetFragment's header and rows, and routes clicks on them to onClick.
 */
public class SetFragment_ViewBinding implements Unbinder {
  private SetFragment target;

  private View[] clickViews;

  @UiThread
  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.userIdText = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'userIdText'", TextView.class);
    target.tvisauth = Utils.findRequiredViewAsType(source, R.id.tv_isauth, "field 'tvisauth'", TextView.class);
    target.twoDimensionCode = Utils.findRequiredViewAsType(source, R.id.two_dimension_code, "field 'twoDimensionCode'", ImageView.class);
    target.linearNick = Utils.findRequiredViewAsType(source, R.id.linear_nick, "field 'linearNick'", LinearLayout.class);
    target.myWallet = Utils.findRequiredViewAsType(source, R.id.my_wallet, "field 'myWallet'", LinearLayout.class);
    target.realNameApprove = Utils.findRequiredViewAsType(source, R.id.real_name_approve, "field 'realNameApprove'", LinearLayout.class);
    target.colaction = Utils.findRequiredViewAsType(source, R.id.colaction_layout, "field 'colaction'", LinearLayout.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", LinearLayout.class);
    target.aboutOur = Utils.findRequiredViewAsType(source, R.id.about_our, "field 'aboutOur'", LinearLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", LinearLayout.class);
    // circle_layout is clickable but has no field, while tv_user_id and tv_isauth are fields
    // without a click listener; every other id here is both bound and clickable.
    int[] ids = {R.id.circle_layout, R.id.head_image, R.id.nick, R.id.linear_nick, R.id.two_dimension_code, R.id.my_wallet,
        R.id.real_name_approve, R.id.colaction_layout, R.id.privacy, R.id.about_our, R.id.version};
    // Sized from ids, so adding an id to the list also gives it a slot for unbind to clear.
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i] = view;
      // Each pass creates its own listener, but all of them call the same target.onClick with the
      // tapped view.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    SetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImage = null;
    target.nick = null;
    target.userIdText = null;
    target.tvisauth = null;
    target.twoDimensionCode = null;
    target.linearNick = null;
    target.myWallet = null;
    target.realNameApprove = null;
    target.colaction = null;
    target.privacy = null;
    target.aboutOur = null;
    target.version = null;

    // Detaches every listener set in the constructor, then drops the array.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
