/*
 * Attaches DiamondFragment to its layout. It assigns the three month rows, their labels and the
 * confirm view, and sends clicks on the rows and on tv_sure to onViewClicked, which tells them
 * apart by view id. Each required lookup fails with an error naming the field if the view is
 * missing or has the wrong type. unbind reverses all of it, and a second unbind throws.
 */
package vip.songzi.chat.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class DiamondFragment_ViewBinding implements Unbinder {
  private DiamondFragment target;

  private View llMonth12View;

  private View llMonth3View;

  private View llMonth1View;

  private View tvSureView;

  @UiThread
  public DiamondFragment_ViewBinding(final DiamondFragment target, View source) {
    this.target = target;

    View view;
    target.tvMonth12 = Utils.findRequiredViewAsType(source, R.id.tv_month12, "field 'tvMonth12'", TextView.class);
    // The row is both a field and a click target, so it is found once as a plain View and then
    // cast; the uncast View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_month12, "field 'llMonth12' and method 'onViewClicked'");
    target.llMonth12 = Utils.castView(view, R.id.ll_month12, "field 'llMonth12'", LinearLayout.class);
    llMonth12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMonth3 = Utils.findRequiredViewAsType(source, R.id.tv_month3, "field 'tvMonth3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_month3, "field 'llMonth3' and method 'onViewClicked'");
    target.llMonth3 = Utils.castView(view, R.id.ll_month3, "field 'llMonth3'", LinearLayout.class);
    llMonth3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMonth1 = Utils.findRequiredViewAsType(source, R.id.tv_month1, "field 'tvMonth1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_month1, "field 'llMonth1' and method 'onViewClicked'");
    target.llMonth1 = Utils.castView(view, R.id.ll_month1, "field 'llMonth1'", LinearLayout.class);
    llMonth1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    // Setting the listener also makes tvSure clickable, which is why DiamondFragment.initData must
    // set clickability after this constructor has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Fields are cleared before listeners, and target is nulled first so that a repeated unbind
    // hits the exception.
    DiamondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth12 = null;
    target.llMonth12 = null;
    target.tvMonth3 = null;
    target.llMonth3 = null;
    target.tvMonth1 = null;
    target.llMonth1 = null;
    target.tvSure = null;

    // Detaching the listeners stops the views from reaching the target through the anonymous click
    // handlers.
    llMonth12View.setOnClickListener(null);
    llMonth12View = null;
    llMonth3View.setOnClickListener(null);
    llMonth3View = null;
    llMonth1View.setOnClickListener(null);
    llMonth1View = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
