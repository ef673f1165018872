/*
 * Binds a CirclealldetailActivity's view fields to views found under a given root, sends clicks
 * from five of them to the activity's single onViewClicked handler, and later undoes all of it.
 * Every lookup is required, so the constructor must run after the activity's layout is in place.
 * unbind must be called exactly once; after it, the activity's fields are null and the five click
 * views no longer hold listeners. The five retained view references exist only so that unbind can
 * detach those listeners.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreSendButton;

import vip.songzi.chat.R;
import vip.songzi.chat.widgets.CommentListView;
import vip.songzi.chat.widgets.ExpandTextView;
import vip.songzi.chat.widgets.MultiImageView;
import vip.songzi.chat.widgets.PraiseListView;

/**
 * 绑定 CirclealldetailActivity 的控件；snsBtn、pre_v_back、headIv、nameTv、deleteBtn 的点击都交给 onViewClicked
 */
public class CirclealldetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private CirclealldetailActivity target;

  /**
   * Kept only so unbind can remove its click listener; the same holds for the four view fields
   * below.
   */
  private View viewHeadIv;

  private View viewNameTv;

  private View viewDeleteBtn;

  private View viewSnsBtn;

  private View viewPreVBack;

  @UiThread
  public CirclealldetailActivity_ViewBinding(CirclealldetailActivity target) {
    // Searches from the window's decor view, so ids are looked up across the whole activity window
    // rather than one sub-tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CirclealldetailActivity_ViewBinding(final CirclealldetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout missing any
    // of these views fails at bind time instead of leaving a null field for later.
    view = Utils.findRequiredView(source, R.id.headIv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.headIv, "field 'headIv'", ImageView.class);
    viewHeadIv = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the current click has been handled and the main thread has looped again, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five click sources share this handler and pass the clicked view, so the activity
        // must tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameTv, "field 'nameTv' and method 'onViewClicked'");
    target.nameTv = Utils.castView(view, R.id.nameTv, "field 'nameTv'", TextView.class);
    viewNameTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call; a view of another class than
    // the one named throws IllegalStateException here.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", ExpandTextView.class);
    target.multiImagView = Utils.findRequiredViewAsType(source, R.id.multiImagView, "field 'multiImagView'", MultiImageView.class);
    target.image_startvideo = Utils.findRequiredViewAsType(source, R.id.image_startvideo, "field 'image_startvideo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onViewClicked'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", TextView.class);
    viewDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.snsBtn, "field 'snsBtn' and method 'onViewClicked'");
    target.snsBtn = Utils.castView(view, R.id.snsBtn, "field 'snsBtn'", ImageView.class);
    viewSnsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.digCommentBody = Utils.findRequiredViewAsType(source, R.id.digCommentBody, "field 'digCommentBody'", LinearLayout.class);
    target.praiseListView = Utils.findRequiredViewAsType(source, R.id.praiseListView, "field 'praiseListView'", PraiseListView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'commentList'", CommentListView.class);
    target.messEt = Utils.findRequiredViewAsType(source, R.id.messEt, "field 'messEt'", DTStoreEditView.class);
    target.emoji = Utils.findRequiredViewAsType(source, R.id.emoji, "field 'emoji'", ImageView.class);
    // The layout id is pre_v_back while the activity field is preVBack; the description string
    // names the field.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", DTStoreSendButton.class);
    target.linear1 = Utils.findRequiredViewAsType(source, R.id.linear1, "field 'linear1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CirclealldetailActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind fails fast even if a step below throws.
    this.target = null;

    target.headIv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.contentTv = null;
    target.multiImagView = null;
    target.image_startvideo = null;
    target.deleteBtn = null;
    target.snsBtn = null;
    target.digCommentBody = null;
    target.praiseListView = null;
    target.commentList = null;
    target.messEt = null;
    target.emoji = null;
    target.preVBack = null;
    target.sendBtn = null;
    target.linear1 = null;

    // The anonymous listeners hold a reference to the activity, so they are removed in case the
    // views outlive the binding.
    viewHeadIv.setOnClickListener(null);
    viewHeadIv = null;
    viewNameTv.setOnClickListener(null);
    viewNameTv = null;
    viewDeleteBtn.setOnClickListener(null);
    viewDeleteBtn = null;
    viewSnsBtn.setOnClickListener(null);
    viewSnsBtn = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
  }
}
