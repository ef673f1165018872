/*
 * Connects ChatMgrActivity's layout to its fields and its click handling. The constructor looks up
 * each view by id, stores the typed views in the activity's fields and sends every clickable
 * view's clicks to the single target.onClick. The clickable views are also kept in this object so
 * unbind can detach their listeners. unbind may be called only once; after it, the activity's
 * bound fields are null.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatMgrActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  private ChatMgrActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners. find_all_chat_files
   * is held here even though the activity has no field for it.
   */
  private View preVBackView;
  private View headImageView;
  private View createGroupView;
  private View linearOmplaintView;
  private View clearChatMessageView;
  private View chatBgView;
  private View findAllChatMessageView;
  private View findAllChatFilesView;

  @UiThread
  public ChatMgrActivity_ViewBinding(ChatMgrActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMgrActivity_ViewBinding(final ChatMgrActivity target, View source) {
    this.target = target;

    View view;
    // The three switches get fields but no click listener here, so their behaviour is left to the
    // activity. The quoted text is used only in the error raised when the id is missing from
    // source.
    target.isNotDisturb = Utils.findRequiredViewAsType(source, R.id.is_not_disturb, "field 'isNotDisturb'", Switch.class);
    target.isTopChat = Utils.findRequiredViewAsType(source, R.id.is_top_chat, "field 'isTopChat'", Switch.class);
    target.is_star = Utils.findRequiredViewAsType(source, R.id.is_star, "field 'is_star'", Switch.class);
    // Each clickable view is found once, cast to its field type, remembered for unbind and given a
    // debouncing listener. All of them share target.onClick, which has to tell them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
    target.head_image = Utils.castView(view, R.id.head_image, "field 'head_image'", ImageView.class);
    headImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_group, "field 'create_group' and method 'onClick'");
    target.create_group = Utils.castView(view, R.id.create_group, "field 'create_group'", ImageView.class);
    createGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_omplaint, "field 'linear_omplaint' and method 'onClick'");
    target.linear_omplaint = Utils.castView(view, R.id.linear_omplaint, "field 'linear_omplaint'", LinearLayout.class);
    linearOmplaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_chat_message, "field 'clear_chat_message' and method 'onClick'");
    target.clear_chat_message = Utils.castView(view, R.id.clear_chat_message, "field 'clear_chat_message'", LinearLayout.class);
    clearChatMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_bg, "field 'chat_bg' and method 'onClick'");
    target.chat_bg = Utils.castView(view, R.id.chat_bg, "field 'chat_bg'", LinearLayout.class);
    chatBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_all_chat_message, "field 'find_all_chat_message' and method 'onClick'");
    target.find_all_chat_message = Utils.castView(view, R.id.find_all_chat_message, "field 'find_all_chat_message'", LinearLayout.class);
    findAllChatMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is attached for this id; nothing is written into the activity.
    view = Utils.findRequiredView(source, R.id.find_all_chat_files, "method 'onClick'");
    findAllChatFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMgrActivity target = this.target;
    // A second unbind throws here instead of working on state that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields and listeners, so the guard above also trips on any later call,
    // even if the rest of unbind fails part way.
    this.target = null;

    // Nulls the activity's view fields so the activity no longer holds the views after unbind.
    target.isNotDisturb = null;
    target.isTopChat = null;
    target.is_star = null;
    target.pre_v_back = null;
    target.head_image = null;
    target.create_group = null;
    target.linear_omplaint = null;
    target.clear_chat_message = null;
    target.chat_bg = null;
    target.find_all_chat_message = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the target through the anonymous listeners.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    headImageView.setOnClickListener(null);
    headImageView = null;
    createGroupView.setOnClickListener(null);
    createGroupView = null;
    linearOmplaintView.setOnClickListener(null);
    linearOmplaintView = null;
    clearChatMessageView.setOnClickListener(null);
    clearChatMessageView = null;
    chatBgView.setOnClickListener(null);
    chatBgView = null;
    findAllChatMessageView.setOnClickListener(null);
    findAllChatMessageView = null;
    findAllChatFilesView.setOnClickListener(null);
    findAllChatFilesView = null;
  }
}
