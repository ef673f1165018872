/*
 * Finds EventNoticeActivity's title text view and RecyclerView and stores them in its fields. It
 * also sends clicks on the back view to onViewClicked, which checks for R.id.pre_v_back. unbind
 * clears both fields and removes the back view's listener.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class EventNoticeActivity_ViewBinding implements Unbinder {
  private EventNoticeActivity target;

  private View preVBackView;

  public EventNoticeActivity_ViewBinding(EventNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventNoticeActivity_ViewBinding(final EventNoticeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks this id, so the layout must contain every
    // view looked up here.
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back view has no field in the activity. It is held here only so its listener can be
    // removed in unbind.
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
    EventNoticeActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.recyclerView = null;

    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
