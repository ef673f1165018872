/*
 * Looks up five text views in a MemorandumInsertActivity's layout and stores them in the
 * activity's fields. It attaches debounced click listeners to the back, type, time, repeat and
 * submit views, and every one of them calls onViewClicked, which tells them apart by view id.
 * unbind clears both the fields and the listeners, and may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class MemorandumInsertActivity_ViewBinding implements Unbinder {
  private MemorandumInsertActivity target;

  /**
   * Each of these five views is held only so unbind can detach its listener. None of them is
   * stored in the activity.
   */
  private View preVBackView;

  private View llXzlxView;

  private View llTxsjView;

  private View llCfView;

  private View tvSubmitView;

  @UiThread
  public MemorandumInsertActivity_ViewBinding(MemorandumInsertActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemorandumInsertActivity_ViewBinding(final MemorandumInsertActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here at once instead of leaving a null field.
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.tv_xzlx = Utils.findRequiredViewAsType(source, R.id.tv_xzlx, "field 'tv_xzlx'", TextView.class);
    target.edt_txnr = Utils.findRequiredViewAsType(source, R.id.edt_txnr, "field 'edt_txnr'", EditText.class);
    target.tv_txsj = Utils.findRequiredViewAsType(source, R.id.tv_txsj, "field 'tv_txsj'", TextView.class);
    target.tv_cf = Utils.findRequiredViewAsType(source, R.id.tv_cf, "field 'tv_cf'", TextView.class);
    // Clicks from the back view and the four rows below all go to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    preVBackView = view;
    // The debouncing listener drops rapid repeat taps before onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xzlx, "method 'onViewClicked'");
    llXzlxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_txsj, "method 'onViewClicked'");
    llTxsjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cf, "method 'onViewClicked'");
    llCfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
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
    MemorandumInsertActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.tv_xzlx = null;
    target.edt_txnr = null;
    target.tv_txsj = null;
    target.tv_cf = null;

    // Removing listeners stops these views from keeping the activity reachable after unbinding.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    llXzlxView.setOnClickListener(null);
    llXzlxView = null;
    llTxsjView.setOnClickListener(null);
    llTxsjView = null;
    llCfView.setOnClickListener(null);
    llCfView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
