/*
 * Connects ChatGroupMgrActivity's view fields and click handling to its layout, and later undoes
 * that. The constructor finds each view by id under a root view and writes it into the matching
 * activity field. Clickable views also get a debounced listener that forwards to target.onClick,
 * and each clickable view is kept in a view_* field. unbind must run exactly once after
 * construction; it clears both the activity fields and those listeners so the views no longer
 * point back at the activity.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatGroupMgrActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on it to detect a second call.
   */
  private ChatGroupMgrActivity target;

  /**
   * Each view_* field keeps a clickable view only so unbind can detach its listener. Several, such
   * as vote, dynamic, sign in, statistics, postil, brife, activity and find_all_chat_message, have
   * no activity field at all.
   */
  private View view_txt_look_users;
  private View view_exit_group;
  private View view_pre_tv_title;
  private View view_right;
  private View view_add;
  private View view_linear_group_nick;
  private View view_linear_group_name;
  private View view_group_nick_head;
  private View view_assignment_group;
  private View view_group_ewm;
  private View view_add_set;
  private View view_group_up;
  private View view_linear_group_beijing;
  private View view_pre_v_back;
  private View view_linear_group_gg;
  private View view_find_all_chat_message;
  private View view_find_all_chat_files;
  private View view_clear_chat_message;
  private View view_linear_group_complaint;
  private View view_linear_group_robot;
  private View view_ll_group_vote;
  private View view_ll_group_manage;
  private View view_ll_group_dynamic;
  private View view_ll_sign_in;
  private View view_ll_group_statistics;
  private View view_postil_manage;
  private View view_linear_group_brife;
  private View view_postil_setting;
  private View view_ll_group_activity;

  /**
   * Uses the window's decor view as root, so ids are searched across the whole activity window;
   * the content view must already be set, or the required lookups below throw.
   */
  @UiThread
  public ChatGroupMgrActivity_ViewBinding(ChatGroupMgrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Expected on the main thread, where the views live; source may be any view that contains all
   * these ids, not only the decor view.
   */
  @UiThread
  public ChatGroupMgrActivity_ViewBinding(final ChatGroupMgrActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, if the id is absent or the view is not a RecyclerView, so a mismatched layout fails
    // here at bind time rather than later.
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
    // For clickable fields the view is fetched once, cast separately with castView, stored in
    // view_right and given a listener; the same four steps repeat for every clickable view below.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view_right = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and turns it back
    // on only when a task it posts to the view runs on the main thread. Two quick taps, even on
    // different views here, therefore dispatch one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick with the clicked view, so the activity can tell
        // the rows apart only through p0, typically by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_manage, "field 'll_group_manage' and method 'onClick'");
    target.ll_group_manage = Utils.castView(view, R.id.ll_group_manage, "field 'll_group_manage'", LinearLayout.class);
    view_ll_group_manage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView checks the found view against Button and throws IllegalStateException naming
    // exit_group if the layout uses another widget type, so a type change in the layout must be
    // mirrored in the field.
    view = Utils.findRequiredView(source, R.id.exit_group, "field 'exitGroup' and method 'onClick'");
    target.exitGroup = Utils.castView(view, R.id.exit_group, "field 'exitGroup'", Button.class);
    view_exit_group = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.assignment_group, "field 'assignment_group' and method 'onClick'");
    target.assignment_group = Utils.castView(view, R.id.assignment_group, "field 'assignment_group'", Button.class);
    view_assignment_group = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_tv_title, "field 'preTvTitle' and method 'onClick'");
    target.preTvTitle = Utils.castView(view, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view_pre_tv_title = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    view_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These switches and the text views after them are bound as fields without listeners, so any
    // change or click handling for them is left to the activity.
    target.isNotDisturb = Utils.findRequiredViewAsType(source, R.id.is_not_disturb, "field 'isNotDisturb'", Switch.class);
    target.isTopChat = Utils.findRequiredViewAsType(source, R.id.is_top_chat, "field 'isTopChat'", Switch.class);
    target.is_show_username = Utils.findRequiredViewAsType(source, R.id.is_show_username, "field 'is_show_username'", Switch.class);
    target.txt_brife = Utils.findRequiredViewAsType(source, R.id.txt_brife, "field 'txt_brife'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_look_users, "field 'txt_look_users' and method 'onClick'");
    target.txt_look_users = Utils.castView(view, R.id.txt_look_users, "field 'txt_look_users'", TextView.class);
    view_txt_look_users = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.group_id = Utils.findRequiredViewAsType(source, R.id.group_id, "field 'group_id'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_nick_head, "field 'group_nick_head' and method 'onClick'");
    target.group_nick_head = Utils.castView(view, R.id.group_nick_head, "field 'group_nick_head'", ImageView.class);
    view_group_nick_head = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupNick = Utils.findRequiredViewAsType(source, R.id.group_nick, "field 'groupNick'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    // group_up, add_set and the linear_* rows are typed as LinearLayout, so replacing one of these
    // containers in the layout with another ViewGroup breaks binding here.
    view = Utils.findRequiredView(source, R.id.group_up, "field 'group_up' and method 'onClick'");
    target.group_up = Utils.castView(view, R.id.group_up, "field 'group_up'", LinearLayout.class);
    view_group_up = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_ewm, "field 'groupEwm' and method 'onClick'");
    target.groupEwm = Utils.castView(view, R.id.group_ewm, "field 'groupEwm'", ImageView.class);
    view_group_ewm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_name, "field 'linearGroupName' and method 'onClick'");
    target.linearGroupName = Utils.castView(view, R.id.linear_group_name, "field 'linearGroupName'", LinearLayout.class);
    view_linear_group_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_set, "field 'add_set' and method 'onClick'");
    target.add_set = Utils.castView(view, R.id.add_set, "field 'add_set'", LinearLayout.class);
    view_add_set = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_nick, "field 'linearGroupNick' and method 'onClick'");
    target.linearGroupNick = Utils.castView(view, R.id.linear_group_nick, "field 'linearGroupNick'", LinearLayout.class);
    view_linear_group_nick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_beijing, "field 'linear_group_beijing' and method 'onClick'");
    target.linear_group_beijing = Utils.castView(view, R.id.linear_group_beijing, "field 'linear_group_beijing'", LinearLayout.class);
    view_linear_group_beijing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow also routes through onClick; no close behaviour is attached here.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view_pre_v_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityChatGroupMgr = Utils.findRequiredViewAsType(source, R.id.activity_chat_group_mgr, "field 'activityChatGroupMgr'", LinearLayout.class);
    // The order of these blocks has no effect, since each touches only its own id, activity field
    // and view_* field.
    view = Utils.findRequiredView(source, R.id.linear_group_gg, "field 'linear_group_gg' and method 'onClick'");
    target.linear_group_gg = Utils.castView(view, R.id.linear_group_gg, "field 'linear_group_gg'", LinearLayout.class);
    view_linear_group_gg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The activity field findAllChatMessage receives the find_all_chat_files view, and this
    // listener's view is stored in view_find_all_chat_files; the find_all_chat_message id is bound
    // separately below with no field.
    view = Utils.findRequiredView(source, R.id.find_all_chat_files, "field 'findAllChatMessage' and method 'onClick'");
    target.findAllChatMessage = Utils.castView(view, R.id.find_all_chat_files, "field 'findAllChatMessage'", LinearLayout.class);
    view_find_all_chat_files = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_chat_message, "field 'clearChatMessage' and method 'onClick'");
    target.clearChatMessage = Utils.castView(view, R.id.clear_chat_message, "field 'clearChatMessage'", LinearLayout.class);
    view_clear_chat_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_complaint, "field 'linear_group_complaint' and method 'onClick'");
    target.linear_group_complaint = Utils.castView(view, R.id.linear_group_complaint, "field 'linear_group_complaint'", LinearLayout.class);
    view_linear_group_complaint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_robot, "field 'linear_group_robot' and method 'onClick'");
    target.linear_group_robot = Utils.castView(view, R.id.linear_group_robot, "field 'linear_group_robot'", LinearLayout.class);
    view_linear_group_robot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on views get only a listener: findRequiredView still throws if the id is missing,
    // but nothing is written into the activity, and each view is held only in its view_* field.
    view = Utils.findRequiredView(source, R.id.find_all_chat_message, "method 'onClick'");
    view_find_all_chat_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_vote, "method 'onClick'");
    view_ll_group_vote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_dynamic, "method 'onClick'");
    view_ll_group_dynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_in, "method 'onClick'");
    view_ll_sign_in = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_statistics, "method 'onClick'");
    view_ll_group_statistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.postil_manage, "method 'onClick'");
    view_postil_manage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Distinct from txt_brife above, which is bound as a field with no listener.
    view = Utils.findRequiredView(source, R.id.linear_group_brife, "method 'onClick'");
    view_linear_group_brife = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.postil_setting, "method 'onClick'");
    view_postil_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A new clickable view needs the same lookup, view_* field and listener, plus a matching
    // release in unbind, or its listener keeps holding the activity after unbinding.
    view = Utils.findRequiredView(source, R.id.ll_group_activity, "method 'onClick'");
    view_ll_group_activity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Can succeed only once: the first call nulls this.target, so a second call finds null and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ChatGroupMgrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the resets below, so the check above rejects any later call even if
    // a reset throws part way.
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so activity code running
    // after unbind sees null instead of detached views.
    target.groupMember = null;
    target.right = null;
    target.ll_group_manage = null;
    target.exitGroup = null;
    target.assignment_group = null;
    target.preTvTitle = null;
    target.add = null;
    target.isNotDisturb = null;
    target.isTopChat = null;
    target.is_show_username = null;
    target.txt_brife = null;
    target.txt_look_users = null;
    target.group_id = null;
    target.group_nick_head = null;
    target.groupNick = null;
    target.groupName = null;
    target.group_up = null;
    target.groupEwm = null;
    target.linearGroupName = null;
    target.add_set = null;
    target.linearGroupNick = null;
    target.linear_group_beijing = null;
    target.preVBack = null;
    target.activityChatGroupMgr = null;
    target.linear_group_gg = null;
    target.findAllChatMessage = null;
    target.clearChatMessage = null;
    target.linear_group_complaint = null;
    target.linear_group_robot = null;

    // Each listener is an anonymous class holding the final target, so removing it stops the view
    // from keeping the activity reachable. Every view_* field is non-null here, because
    // findRequiredView would have thrown during construction otherwise.
    view_txt_look_users.setOnClickListener(null);
    view_txt_look_users = null;
    view_exit_group.setOnClickListener(null);
    view_exit_group = null;
    view_pre_tv_title.setOnClickListener(null);
    view_pre_tv_title = null;
    view_right.setOnClickListener(null);
    view_right = null;
    view_add.setOnClickListener(null);
    view_add = null;
    view_linear_group_nick.setOnClickListener(null);
    view_linear_group_nick = null;
    view_linear_group_name.setOnClickListener(null);
    view_linear_group_name = null;
    view_group_nick_head.setOnClickListener(null);
    view_group_nick_head = null;
    view_assignment_group.setOnClickListener(null);
    view_assignment_group = null;
    view_group_ewm.setOnClickListener(null);
    view_group_ewm = null;
    view_add_set.setOnClickListener(null);
    view_add_set = null;
    view_group_up.setOnClickListener(null);
    view_group_up = null;
    view_linear_group_beijing.setOnClickListener(null);
    view_linear_group_beijing = null;
    view_pre_v_back.setOnClickListener(null);
    view_pre_v_back = null;
    view_linear_group_gg.setOnClickListener(null);
    view_linear_group_gg = null;
    // find_all_chat_message and find_all_chat_files are released separately, matching their
    // separate lookups.
    view_find_all_chat_message.setOnClickListener(null);
    view_find_all_chat_message = null;
    view_find_all_chat_files.setOnClickListener(null);
    view_find_all_chat_files = null;
    view_clear_chat_message.setOnClickListener(null);
    view_clear_chat_message = null;
    view_linear_group_complaint.setOnClickListener(null);
    view_linear_group_complaint = null;
    view_linear_group_robot.setOnClickListener(null);
    view_linear_group_robot = null;
    // The remaining rows, including the listener-only ones such as vote, dynamic and sign in, are
    // released the same way; the listener-only ones had no activity field to clear above.
    view_ll_group_vote.setOnClickListener(null);
    view_ll_group_vote = null;
    view_ll_group_manage.setOnClickListener(null);
    view_ll_group_manage = null;
    view_ll_group_dynamic.setOnClickListener(null);
    view_ll_group_dynamic = null;
    view_ll_sign_in.setOnClickListener(null);
    view_ll_sign_in = null;
    view_ll_group_statistics.setOnClickListener(null);
    view_ll_group_statistics = null;
    view_postil_manage.setOnClickListener(null);
    view_postil_manage = null;
    view_linear_group_brife.setOnClickListener(null);
    view_linear_group_brife = null;
    view_postil_setting.setOnClickListener(null);
    view_postil_setting = null;
    // After this the binding holds no views and cannot be reused; binding again needs a new
    // binding object.
    view_ll_group_activity.setOnClickListener(null);
    view_ll_group_activity = null;
  }
}
