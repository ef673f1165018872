/*
 * Binds views from a CircleLookWhoActivity layout into that activity's fields and sends clicks on
 * seven of them to the activity's single onViewClicked method. The constructor looks up each view
 * by id under a root view and casts it to the field's type. For each clickable view it also keeps
 * the view in a private field, so that unbind can detach the listener it set. unbind reverses both
 * steps, and it may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class CircleLookWhoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. A null value here is how unbind detects
   * that the bindings were already released.
   */
  private CircleLookWhoActivity target;

  /**
   * Each of the seven view fields keeps one clickable view, so unbind can remove the listener set
   * on it. They stay non-null from the constructor until unbind.
   */
  private View view2131363239;

  private View view2131363152;

  private View view2131363400;

  private View view2131363401;

  private View view2131363402;

  private View view2131363403;

  private View view2131363542;

  public CircleLookWhoActivity_ViewBinding(CircleLookWhoActivity target) {
    // Uses the window's decor view as the root, so an id anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public CircleLookWhoActivity_ViewBinding(final CircleLookWhoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source, and the quoted text
    // names the field in the error. castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131363239 = view;
    // The debouncing listener ignores rapid repeat clicks. All seven listeners call the same
    // onViewClicked, which must tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler use findRequiredViewAsType, which finds and casts in one
    // call and keeps no reference in this binding.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131363152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_1, "field 'relative_1' and method 'onViewClicked'");
    target.relative_1 = Utils.castView(view, R.id.relative_1, "field 'relative_1'", RelativeLayout.class);
    view2131363400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_2, "field 'relative_2' and method 'onViewClicked'");
    target.relative_2 = Utils.castView(view, R.id.relative_2, "field 'relative_2'", RelativeLayout.class);
    view2131363401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_3, "field 'relative_3' and method 'onViewClicked'");
    target.relative_3 = Utils.castView(view, R.id.relative_3, "field 'relative_3'", RelativeLayout.class);
    view2131363402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_4, "field 'relative_4' and method 'onViewClicked'");
    target.relative_4 = Utils.castView(view, R.id.relative_4, "field 'relative_4'", RelativeLayout.class);
    view2131363403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four selection images, three lists and the layout are only assigned. No listener is set
    // on them, so unbind only nulls their target fields.
    target.img_slct_1 = Utils.findRequiredViewAsType(source, R.id.img_slct_1, "field 'img_slct_1'", ImageView.class);
    target.img_slct_2 = Utils.findRequiredViewAsType(source, R.id.img_slct_2, "field 'img_slct_2'", ImageView.class);
    target.img_slct_3 = Utils.findRequiredViewAsType(source, R.id.img_slct_3, "field 'img_slct_3'", ImageView.class);
    target.img_slct_4 = Utils.findRequiredViewAsType(source, R.id.img_slct_4, "field 'img_slct_4'", ImageView.class);
    target.recycler_view_sm = Utils.findRequiredViewAsType(source, R.id.recycler_view_sm, "field 'recycler_view_sm'", RecyclerView.class);
    target.recycler_view_nl = Utils.findRequiredViewAsType(source, R.id.recycler_view_nl, "field 'recycler_view_nl'", RecyclerView.class);
    target.recycler_label = Utils.findRequiredViewAsType(source, R.id.recycler_label, "field 'recycler_label'", RecyclerView.class);
    target.linear_small = Utils.findRequiredViewAsType(source, R.id.linear_small, "field 'linear_small'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_3, "field 'select_3' and method 'onViewClicked'");
    target.select_3 = Utils.castView(view, R.id.select_3, "field 'select_3'", TextView.class);
    view2131363542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_small_user = Utils.findRequiredViewAsType(source, R.id.txt_small_user, "field 'txt_small_user'", TextView.class);
  }

  @Override
  public void unbind() {
    CircleLookWhoActivity target = this.target;
    // Copying target to a local and then clearing the field makes a second unbind fail at once
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 17 fields assigned in the constructor, so the activity no longer holds views after
    // it unbinds.
    target.preVBack = null;
    target.preTvTitle = null;
    target.ok = null;
    target.relative_1 = null;
    target.relative_2 = null;
    target.relative_3 = null;
    target.relative_4 = null;
    target.img_slct_1 = null;
    target.img_slct_2 = null;
    target.img_slct_3 = null;
    target.img_slct_4 = null;
    target.recycler_view_sm = null;
    target.recycler_view_nl = null;
    target.recycler_label = null;
    target.linear_small = null;
    target.select_3 = null;
    target.txt_small_user = null;

    // Removes each listener before the field is dropped, because the anonymous listeners capture
    // target and would keep the activity reachable from its views.
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131363152.setOnClickListener(null);
    view2131363152 = null;
    view2131363400.setOnClickListener(null);
    view2131363400 = null;
    view2131363401.setOnClickListener(null);
    view2131363401 = null;
    view2131363402.setOnClickListener(null);
    view2131363402 = null;
    view2131363403.setOnClickListener(null);
    view2131363403 = null;
    view2131363542.setOnClickListener(null);
    view2131363542 = null;
  }
}
