/*
 * Looks up the header title, the right-hand image button, the year and month labels, the calendar,
 * seven week-day labels and the list in a MemorandumActivity's layout, and stores each in the
 * activity's fields. Clicks on the right button and on the back view are both sent to the
 * activity's onViewClicked. unbind reverses this and may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;

import vip.songzi.chat.R;

public class MemorandumActivity_ViewBinding implements Unbinder {
  private MemorandumActivity target;

  /**
   * Kept only so unbind can later detach the listener set on this view.
   */
  private View rightView;

  private View preVBackView;

  @UiThread
  public MemorandumActivity_ViewBinding(MemorandumActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemorandumActivity_ViewBinding(final MemorandumActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing from the layout or the view has
    // another type, rather than leaving a null field.
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    // The right view is both a field and a click target, so it is found once as a plain View and
    // then cast, which makes the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.tv_week_0 = Utils.findRequiredViewAsType(source, R.id.tv_week_0, "field 'tv_week_0'", TextView.class);
    target.tv_week_1 = Utils.findRequiredViewAsType(source, R.id.tv_week_1, "field 'tv_week_1'", TextView.class);
    target.tv_week_2 = Utils.findRequiredViewAsType(source, R.id.tv_week_2, "field 'tv_week_2'", TextView.class);
    target.tv_week_3 = Utils.findRequiredViewAsType(source, R.id.tv_week_3, "field 'tv_week_3'", TextView.class);
    target.tv_week_4 = Utils.findRequiredViewAsType(source, R.id.tv_week_4, "field 'tv_week_4'", TextView.class);
    target.tv_week_5 = Utils.findRequiredViewAsType(source, R.id.tv_week_5, "field 'tv_week_5'", TextView.class);
    target.tv_week_6 = Utils.findRequiredViewAsType(source, R.id.tv_week_6, "field 'tv_week_6'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back view gets a click listener but no field in the activity.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemorandumActivity target = this.target;
    // A second unbind call is rejected here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.right = null;
    target.tv_year = null;
    target.tv_month = null;
    target.calendarView = null;
    target.tv_week_0 = null;
    target.tv_week_1 = null;
    target.tv_week_2 = null;
    target.tv_week_3 = null;
    target.tv_week_4 = null;
    target.tv_week_5 = null;
    target.tv_week_6 = null;
    target.recyclerView = null;

    // Clearing listeners stops these views from holding a reference to the activity after
    // unbinding.
    rightView.setOnClickListener(null);
    rightView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
