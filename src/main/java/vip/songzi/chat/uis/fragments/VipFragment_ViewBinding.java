/*
 * Connects VipFragment's view fields to the views in its layout and routes taps on the three plan
 * rows and the confirm button to onViewClicked. The constructor looks up each view by id and keeps
 * the clickable ones, so that unbind can later detach their listeners. unbind clears the
 * fragment's fields and those listeners, and may run only once.
 */
package vip.songzi.chat.uis.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class VipFragment_ViewBinding implements Unbinder {
  private VipFragment target;

  /**
   * Clickable views are held here because the fragment's fields are nulled in unbind, and these
   * are still needed to remove listeners.
   */
  private View month12View;
  private View month3View;
  private View month1View;
  private View sureView;

  public VipFragment_ViewBinding(final VipFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tvMonth12 = Utils.findRequiredViewAsType(source, R.id.tv_month12, "field 'tvMonth12'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_month12, "field 'llMonth12' and method 'onViewClicked'");
    target.llMonth12 = Utils.castView(view, R.id.ll_month12, "field 'llMonth12'", LinearLayout.class);
    month12View = view;
    // DebouncingOnClickListener filters rapid repeat taps before passing the view to
    // onViewClicked, which tells the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMonth3 = Utils.findRequiredViewAsType(source, R.id.tv_month3, "field 'tvMonth3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_month3, "field 'llMonth3' and method 'onViewClicked'");
    target.llMonth3 = Utils.castView(view, R.id.ll_month3, "field 'llMonth3'", LinearLayout.class);
    month3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMonth1 = Utils.findRequiredViewAsType(source, R.id.tv_month1, "field 'tvMonth1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_month1, "field 'llMonth1' and method 'onViewClicked'");
    target.llMonth1 = Utils.castView(view, R.id.ll_month1, "field 'llMonth1'", LinearLayout.class);
    month1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipFragment target = this.target;
    // target is nulled on the first call, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth12 = null;
    target.llMonth12 = null;
    target.tvMonth3 = null;
    target.llMonth3 = null;
    target.tvMonth1 = null;
    target.llMonth1 = null;
    target.tvSure = null;

    // Removing the listeners stops the views from keeping references to the fragment once it is
    // unbound.
    month12View.setOnClickListener(null);
    month12View = null;
    month3View.setOnClickListener(null);
    month3View = null;
    month1View.setOnClickListener(null);
    month1View = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
