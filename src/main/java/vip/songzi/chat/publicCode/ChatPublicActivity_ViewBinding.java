/*
 * Binds the views of ChatPublicActivity's layout to the activity's fields and wires click
 * handlers, then undoes both in unbind. The constructor looks up each required id under the source
 * view and casts it to the field's type. For clickable ids it installs a debouncing listener that
 * calls the activity's single onClick with the clicked view. Click views are also kept in this
 * object so unbind can remove their listeners. unbind may run only once, and afterwards the
 * activity's bound fields are null.
 */
package vip.songzi.chat.publicCode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatPublicActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null value is what makes a second unbind throw.
   */
  private ChatPublicActivity target;

  /**
   * Click-bound views kept so unbind can detach their listeners.
   */
  private View preVBackView;

  private View rightView;

  private View cancelView;

  private View messageForwardView;

  private View messageCollowView;

  private View linearBottomKlView;

  private View menuPublicView;

  private View messageDeleteView;

  private View messageMoreView;

  /**
   * Uses the activity window's decor view as the root, so the activity's content must already be
   * set when this runs.
   */
  public ChatPublicActivity_ViewBinding(ChatPublicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with the given description when the id is not under source, so every id
   * listed here must exist in the layout in use.
   */
  public ChatPublicActivity_ViewBinding(final ChatPublicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used where one view needs both a field and a click
    // listener; plain fields use findRequiredViewAsType in one step.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The debouncing listener drops rapid repeat clicks. Every click id shares the activity's
    // onClick, which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Fourteen image views, red_0 to red_13, are bound one per field; adding one needs a field, a
    // line here and a matching line in unbind.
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
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // viewBack is bound as a plain View, with no cast.
    target.viewBack = Utils.findRequiredView(source, R.id.view_back, "field 'viewBack'");
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgDelete'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.loading_socket = Utils.findRequiredViewAsType(source, R.id.loading_socket, "field 'loading_socket'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.linear_bottom_kl, "field 'linear_bottom_kl' and method 'onClick'");
    target.linear_bottom_kl = Utils.castView(view, R.id.linear_bottom_kl, "field 'linear_bottom_kl'", LinearLayout.class);
    linearBottomKlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ll_chat_bottom = Utils.findRequiredViewAsType(source, R.id.ll_chat_bottom, "field 'll_chat_bottom'", LinearLayout.class);
    target.txt_kl_content = Utils.findRequiredViewAsType(source, R.id.txt_kl_content, "field 'txt_kl_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_public, "field 'menu_public' and method 'onClick'");
    target.menu_public = Utils.castView(view, R.id.menu_public, "field 'menu_public'", ImageView.class);
    menuPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imageView_bg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageView_bg'", ImageView.class);
    target.recycler_menu = Utils.findRequiredViewAsType(source, R.id.recycler_menu, "field 'recycler_menu'", RecyclerView.class);
    target.linear_menu = Utils.findRequiredViewAsType(source, R.id.linear_menu, "field 'linear_menu'", LinearLayout.class);
    // The four message action views get only a click listener and no activity field; only this
    // binding holds them.
    view = Utils.findRequiredView(source, R.id.ll_message_forward, "method 'onClick'");
    messageForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_collow, "method 'onClick'");
    messageCollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_delete, "method 'onClick'");
    messageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message_more, "method 'onClick'");
    messageMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChatPublicActivity target = this.target;
    // A second call finds target null and throws, so unbind must be called once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the activity drop its view references; any use of them after unbind
    // meets null.
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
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
    target.menu_public = null;
    target.imageView_bg = null;
    target.recycler_menu = null;
    target.linear_menu = null;

    // Listeners are removed before the kept views are dropped, so those views no longer call back
    // into the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    linearBottomKlView.setOnClickListener(null);
    linearBottomKlView = null;
    menuPublicView.setOnClickListener(null);
    menuPublicView = null;
    messageForwardView.setOnClickListener(null);
    messageForwardView = null;
    messageCollowView.setOnClickListener(null);
    messageCollowView = null;
    messageDeleteView.setOnClickListener(null);
    messageDeleteView = null;
    messageMoreView.setOnClickListener(null);
    messageMoreView = null;
  }
}
