/*
 * Attaches FindSessionByDateActivity's title text and calendar view from its layout and sends
 * back-button clicks to onViewClicked. unbind reverses this and throws if called a second time.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.view.calendar.CalendarSelectView;

public class FindSessionByDateActivity_ViewBinding implements Unbinder {
  private FindSessionByDateActivity target;

  private View preVBackView;

  public FindSessionByDateActivity_ViewBinding(FindSessionByDateActivity target) {
    // Searches from the decor view; any required id missing under this root makes construction
    // throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public FindSessionByDateActivity_ViewBinding(final FindSessionByDateActivity target, View source) {
    this.target = target;

    View view;
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.calendar_select = Utils.findRequiredViewAsType(source, R.id.calendar_select, "field 'calendar_select'", CalendarSelectView.class);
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
  public void unbind() {
    FindSessionByDateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.calendar_select = null;

    // Clearing the listener drops the anonymous listener that holds the activity, so the back view
    // no longer references it.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
