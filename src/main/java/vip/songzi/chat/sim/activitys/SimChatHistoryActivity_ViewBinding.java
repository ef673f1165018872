/*
 * Wires the chat-history screen's views into the activity's fields by resource id, and sends
 * clicks on the right-hand title icon and on the sub button to the activity's onViewClicked
 * handler. The constructor must run on the UI thread once the layout is in place, because every
 * lookup is required and fails when a view is missing or has the wrong type. unbind undoes this
 * work by nulling each field and detaching both listeners, and it may be called only once.
 */
package vip.songzi.chat.sim.activitys;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.view.EditTextWithDel;

public class SimChatHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can clear the activity's fields. It is set to null on unbind, which is how
   * a second call is detected.
   */
  private SimChatHistoryActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached in the constructor.
   */
  private View rightClickView;

  /**
   * The sub button has no field on the activity, so this reference is the only handle unbind has
   * for detaching its listener.
   */
  private View subBtnClickView;

  @UiThread
  public SimChatHistoryActivity_ViewBinding(SimChatHistoryActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimChatHistoryActivity_ViewBinding(final SimChatHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditTextWithDel.class);
    // The description text appears only in the error raised when the view is absent, and it names
    // both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightClickView = view;
    // The debouncing listener filters rapid repeated clicks before it forwards the click view to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.right2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'right2'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.llTitleRight = Utils.findRequiredViewAsType(source, R.id.ll_title_right, "field 'llTitleRight'", LinearLayout.class);
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", RecyclerView.class);
    target.simChatMenuMultiPanel = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_multi_panel, "field 'simChatMenuMultiPanel'", LinearLayout.class);
    target.simChatMultiTrans = Utils.findRequiredViewAsType(source, R.id.sim_chat_multi_trans, "field 'simChatMultiTrans'", LinearLayout.class);
    target.simChatMultiCollect = Utils.findRequiredViewAsType(source, R.id.sim_chat_multi_collect, "field 'simChatMultiCollect'", LinearLayout.class);
    target.simChatMultiDelete = Utils.findRequiredViewAsType(source, R.id.sim_chat_multi_delete, "field 'simChatMultiDelete'", LinearLayout.class);
    target.simChatMultiMore = Utils.findRequiredViewAsType(source, R.id.sim_chat_multi_more, "field 'simChatMultiMore'", LinearLayout.class);
    target.simChatSubTitle = Utils.findRequiredViewAsType(source, R.id.sim_chat_sub_title, "field 'simChatSubTitle'", LinearLayout.class);
    // This view is looked up only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.sim_chat_sub_btn, "method 'onViewClicked'");
    subBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SimChatHistoryActivity target = this.target;
    // A second unbind fails here instead of silently re-clearing an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.right2 = null;
    target.ok = null;
    target.llTitleRight = null;
    target.relativeTitle = null;
    target.search = null;
    target.contentLv = null;
    target.simChatMenuMultiPanel = null;
    target.simChatMultiTrans = null;
    target.simChatMultiCollect = null;
    target.simChatMultiDelete = null;
    target.simChatMultiMore = null;
    target.simChatSubTitle = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    subBtnClickView.setOnClickListener(null);
    subBtnClickView = null;
  }
}
