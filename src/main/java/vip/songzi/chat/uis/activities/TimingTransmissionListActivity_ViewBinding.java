/*
 * Connects the list screen's views to its fields and routes their clicks, looking up each view by
 * id under a root view and storing it on the target. Five clickable views each get a debouncing
 * listener that forwards to the target's single onClick, which tells them apart by id. References
 * to those five views are kept here so that unbind can detach their listeners and null the
 * target's view fields, after which this object cannot be reused.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import vip.songzi.chat.R;

public class TimingTransmissionListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private TimingTransmissionListActivity target;

  /**
   * Held only so unbind can remove the listener attached in the constructor.
   */
  private View timingTvYesView;

  private View timingTvNotView;

  private View timingIvBackView;

  private View timingIvAddView;

  private View tvAddView;

  public TimingTransmissionListActivity_ViewBinding(TimingTransmissionListActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public TimingTransmissionListActivity_ViewBinding(final TimingTransmissionListActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups fail with an error naming the field when the id is absent or the view
    // has the wrong type.
    target.tt_list = Utils.findRequiredViewAsType(source, R.id.tt_list, "field 'tt_list'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.timing_tv_yes, "field 'timing_tv_yes' and method 'onClick'");
    target.timing_tv_yes = Utils.castView(view, R.id.timing_tv_yes, "field 'timing_tv_yes'", TextView.class);
    timingTvYesView = view;
    // The debouncing listener ignores a rapid repeat click before passing the view on to the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timing_tv_not, "field 'timing_tv_not' and method 'onClick'");
    target.timing_tv_not = Utils.castView(view, R.id.timing_tv_not, "field 'timing_tv_not'", TextView.class);
    timingTvNotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    // These three views get a click listener only; the target has no field for them.
    view = Utils.findRequiredView(source, R.id.timing_iv_back, "method 'onClick'");
    timingIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timing_iv_add, "method 'onClick'");
    timingIvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimingTransmissionListActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tt_list = null;
    target.timing_tv_yes = null;
    target.timing_tv_not = null;
    target.tv_prompt = null;

    // Removing each listener drops the anonymous class's reference to the target before the view
    // reference itself is cleared.
    timingTvYesView.setOnClickListener(null);
    timingTvYesView = null;
    timingTvNotView.setOnClickListener(null);
    timingTvNotView = null;
    timingIvBackView.setOnClickListener(null);
    timingIvBackView = null;
    timingIvAddView.setOnClickListener(null);
    timingIvAddView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
