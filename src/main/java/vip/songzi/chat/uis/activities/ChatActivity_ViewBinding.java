/*
 * Wires a ChatActivity's layout views into its fields and click handler, in the manner of a
 * Butterknife view binding. The constructor looks up each view by resource id under a root view,
 * casts it to the expected widget class and stores it on the activity. For ten of these views it
 * also attaches a debouncing listener that forwards to the activity's single onClick method. It
 * keeps its own references to those clickable views so that unbind can later detach the listeners
 * and clear every activity field; unbind works once per binding.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * Unbinder lets the activity hold this object and call unbind when its views should be released.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * The activity being populated; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private ChatActivity target;

  /**
   * Each of the ten View fields keeps one view that received a click listener, so unbind can call
   * setOnClickListener(null) on it without looking it up again.
   */
  private View preVBackView;

  private View rightView;

  private View right1View;

  private View right2View;

  private View cancelView;

  private View linearBottomKlView;

  private View llMessageForwardView;

  private View llMessageCollowView;

  private View llMessageDeleteView;

  private View llMessageMoreView;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set when
   * this runs, or the first required lookup throws.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view; every lookup here is required, so a layout lacking any listed id
   * fails at once with an IllegalStateException whose message includes the quoted description.
   */
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View; castView then checks it is an ImageView, so one
    // lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables itself on
    // the main thread, so double taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same onClick, so the activity must tell the buttons apart
        // by the clicked view, for example by its id.
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no reference here.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right1, "field 'right1' and method 'onClick'");
    target.right1 = Utils.castView(view, R.id.right1, "field 'right1'", ImageView.class);
    right1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right2, "field 'right2' and method 'onClick'");
    target.right2 = Utils.castView(view, R.id.right2, "field 'right2'", ImageView.class);
    right2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fourteen red image views, red0 through red13, are bound in order; each is only stored on the
    // activity and gets no listener.
    target.red0 = Utils.findRequiredViewAsType(source, R.id.red_0, "field 'red0'", ImageView.class);
    target.red1 = Utils.findRequiredViewAsType(source, R.id.red_1, "field 'red1'", ImageView.class);
    target.red2 = Utils.findRequiredViewAsType(source, R.id.red_2, "field 'red2'", ImageView.class);
    target.red3 = Utils.findRequiredViewAsType(source, R.id.red_3, "field 'red3'", ImageView.class);
    target.red4 = Utils.findRequiredViewAsType(source, R.id.red_4, "field 'red4'", ImageView.class);
    target.red5 = Utils.findRequiredViewAsType(source, R.id.red_5, "field 'red5'", ImageView.class);
    target.red6 = Utils.findRequiredViewAsType(source, R.id.red_6, "field 'red6'", ImageView.class);
    target.red7 = Utils.findRequiredViewAsType(source, R.id.red_7, "field 'red7'", ImageView.class);
    target.red8 = Utils.findRequiredViewAsType(source, R.id.red_8, "field 'red8'", ImageView.class);
    target.red9 = Utils.findRequiredViewAsType(source, R.id.red_9, "field 'red9'", ImageView.class);
    target.red10 = Utils.findRequiredViewAsType(source, R.id.red_10, "field 'red10'", ImageView.class);
    target.red11 = Utils.findRequiredViewAsType(source, R.id.red_11, "field 'red11'", ImageView.class);
    target.red12 = Utils.findRequiredViewAsType(source, R.id.red_12, "field 'red12'", ImageView.class);
    target.red13 = Utils.findRequiredViewAsType(source, R.id.red_13, "field 'red13'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewBack is stored as a plain View, so no type check is made for it.
    target.viewBack = Utils.findRequiredView(source, R.id.view_back, "field 'viewBack'");
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgDelete'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.loading_socket = Utils.findRequiredViewAsType(source, R.id.loading_socket, "field 'loading_socket'", ProgressBar.class);
    // linear_bottom_kl is a LinearLayout that is both stored on the activity and clickable, so the
    // whole row forwards clicks to onClick.
    view = Utils.findRequiredView(source, R.id.linear_bottom_kl, "field 'linear_bottom_kl' and method 'onClick'");
    target.linear_bottom_kl = Utils.castView(view, R.id.linear_bottom_kl, "field 'linear_bottom_kl'", LinearLayout.class);
    linearBottomKlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_chat_bottom = Utils.findRequiredViewAsType(source, R.id.ll_chat_bottom, "field 'll_chat_bottom'", LinearLayout.class);
    target.txt_kl_content = Utils.findRequiredViewAsType(source, R.id.txt_kl_content, "field 'txt_kl_content'", TextView.class);
    target.imageView_bg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageView_bg'", ImageView.class);
    target.view_list_bg = Utils.findRequiredViewAsType(source, R.id.view_list_bg, "field 'view_list_bg'", TextView.class);
    target.iv_test_more = Utils.findRequiredViewAsType(source, R.id.iv_test_more, "field 'iv_test_more'", ImageView.class);
    target.ll_all_bg = Utils.findRequiredViewAsType(source, R.id.ll_all_bg, "field 'll_all_bg'", LinearLayout.class);
    target.tv_voice_bg1 = Utils.findRequiredViewAsType(source, R.id.tv_voice_bg1, "field 'tv_voice_bg1'", TextView.class);
    target.tv_voice_bg2 = Utils.findRequiredViewAsType(source, R.id.tv_voice_bg2, "field 'tv_voice_bg2'", TextView.class);
    // The four message action views from here on are bound only for clicks: the activity gets no
    // field for them, so the View fields in this class are their only references.
    view = Utils.findRequiredView(source, R.id.ll_message_forward, "method 'onClick'");
    llMessageForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_collow, "method 'onClick'");
    llMessageCollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_delete, "method 'onClick'");
    llMessageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_more, "method 'onClick'");
    llMessageMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the field to a local lets the field be cleared before the rest of the work uses the
    // local.
    ChatActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before releasing the views means a failure later in this method still leaves
    // the binding marked as unbound.
    this.target = null;

    // Each field that the constructor assigned on the activity is set back to null, so the
    // activity stops holding the views after unbinding.
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.right1 = null;
    target.right2 = null;
    target.red0 = null;
    target.red1 = null;
    target.red2 = null;
    target.red3 = null;
    target.red4 = null;
    target.red5 = null;
    target.red6 = null;
    target.red7 = null;
    target.red8 = null;
    target.red9 = null;
    target.red10 = null;
    target.red11 = null;
    target.red12 = null;
    target.red13 = null;
    target.cancel = null;
    target.viewBack = null;
    target.imgDelete = null;
    target.loading = null;
    target.loading_socket = null;
    target.linear_bottom_kl = null;
    target.ll_chat_bottom = null;
    target.txt_kl_content = null;
    target.imageView_bg = null;
    target.view_list_bg = null;
    target.iv_test_more = null;
    target.ll_all_bg = null;
    target.tv_voice_bg1 = null;
    target.tv_voice_bg2 = null;

    // Removing the listeners breaks the link from each view back to the activity through the
    // anonymous listener classes; the view references are then dropped in turn.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    right1View.setOnClickListener(null);
    right1View = null;
    right2View.setOnClickListener(null);
    right2View = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    linearBottomKlView.setOnClickListener(null);
    linearBottomKlView = null;
    llMessageForwardView.setOnClickListener(null);
    llMessageForwardView = null;
    llMessageCollowView.setOnClickListener(null);
    llMessageCollowView = null;
    llMessageDeleteView.setOnClickListener(null);
    llMessageDeleteView = null;
    llMessageMoreView.setOnClickListener(null);
    llMessageMoreView = null;
  }
}
