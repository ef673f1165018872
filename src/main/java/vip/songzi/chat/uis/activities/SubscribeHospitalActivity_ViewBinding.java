/*
 * Looks up the list and title views of a SubscribeHospitalActivity and stores them in its fields,
 * then sends clicks on the record entry and the back control to the activity's onViewClicked.
 * unbind undoes every lookup and listener, and it may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SubscribeHospitalActivity_ViewBinding implements Unbinder {
  private SubscribeHospitalActivity target;

  private View subscribeRecordView;

  private View backView;

  public SubscribeHospitalActivity_ViewBinding(SubscribeHospitalActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeHospitalActivity_ViewBinding(final SubscribeHospitalActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    // findRequiredView throws if the id is not in the tree, and the quoted text names the field or
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_subscribeRecord, "method 'onViewClicked'");
    subscribeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeHospitalActivity target = this.target;
    // A second unbind call fails here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pre_tv_title = null;

    // The listeners capture target, so they are removed here so that these views no longer
    // reference the activity.
    subscribeRecordView.setOnClickListener(null);
    subscribeRecordView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
