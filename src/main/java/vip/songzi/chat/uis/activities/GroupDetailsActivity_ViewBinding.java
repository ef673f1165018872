/*
 * Binds the group details screen's views onto the activity's fields by id and routes taps on the
 * more row and the apply button to the activity's onClick. The constructor looks up every view
 * under the given root and fails if a required one is absent. unbind nulls the fields and detaches
 * both listeners, and it may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupDetailsActivity_ViewBinding implements Unbinder {
  private GroupDetailsActivity target;

  private View view_per_more;
  private View view_apply_add;

  @UiThread
  public GroupDetailsActivity_ViewBinding(GroupDetailsActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailsActivity_ViewBinding(final GroupDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.pre_v_back = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    // Kept as a plain View first, so the same instance can be cast for the field and also kept for
    // clearing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.per_more, "field 'per_more' and method 'onClick'");
    target.per_more = Utils.castView(view, R.id.per_more, "field 'per_more'", LinearLayout.class);
    view_per_more = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_add, "field 'apply_add' and method 'onClick'");
    target.apply_add = Utils.castView(view, R.id.apply_add, "field 'apply_add'", Button.class);
    view_apply_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupDetailsActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_v_back = null;
    target.per_more = null;
    target.apply_add = null;
    target.image = null;
    target.name = null;
    target.groupMember = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    view_per_more.setOnClickListener(null);
    view_per_more = null;
    view_apply_add.setOnClickListener(null);
    view_apply_add = null;
  }
}
