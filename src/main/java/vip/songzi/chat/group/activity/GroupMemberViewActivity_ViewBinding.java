/*
 * Binds and releases the views of GroupMemberViewActivity: the constructor looks up each id under
 * a root view and stores the typed view in the activity's field, and unbind sets those fields back
 * to null. Each binding object can be unbound only once.
 */
package vip.songzi.chat.group.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.view.EditTextWithDel;

import vip.songzi.chat.R;

public class GroupMemberViewActivity_ViewBinding implements Unbinder {
  private GroupMemberViewActivity target;

  @UiThread
  public GroupMemberViewActivity_ViewBinding(GroupMemberViewActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set or
    // every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberViewActivity_ViewBinding(final GroupMemberViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted field
    // description goes into that error message.
    target.groupMemberContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'groupMemberContainer'", RecyclerView.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.v_back, "field 'preVBack'", ImageView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.right2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'right2'", ImageView.class);
    target.llTitleRight = Utils.findRequiredViewAsType(source, R.id.ll_title_right, "field 'llTitleRight'", LinearLayout.class);
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditTextWithDel.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupMemberViewActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above; the field resets that
    // follow mean the activity holds none of these views once unbound.
    this.target = null;

    target.groupMemberContainer = null;
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.right2 = null;
    target.llTitleRight = null;
    target.relativeTitle = null;
    target.edittext = null;
    target.ok = null;
  }
}
