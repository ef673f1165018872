/*
 * Connects SetLabelActivity's layout views to its fields and sends clicks on the add, confirm and
 * back views to the activity's onClick. Each lookup is required, so a layout that lacks one of
 * these ids fails while binding. unbind clears the fields and listeners and may be called only
 * once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;

import vip.songzi.chat.R;

public class SetLabelActivity_ViewBinding implements Unbinder {
  private SetLabelActivity target;

  private View txtAddView;

  private View okView;

  private View preVBackView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public SetLabelActivity_ViewBinding(SetLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetLabelActivity_ViewBinding(final SetLabelActivity target, View source) {
    this.target = target;

    View view;
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.labels_have = Utils.findRequiredViewAsType(source, R.id.labels_have, "field 'labels_have'", LabelsView.class);
    view = Utils.findRequiredView(source, R.id.txt_add, "field 'txt_add' and method 'onClick'");
    target.txt_add = Utils.castView(view, R.id.txt_add, "field 'txt_add'", TextView.class);
    txtAddView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view gets only a click listener and no field in the activity.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetLabelActivity target = this.target;
    // target is cleared first, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelsView = null;
    target.labels_have = null;
    target.txt_add = null;
    target.ok = null;

    // Listeners are removed so the views stop holding a reference to the activity after unbind.
    txtAddView.setOnClickListener(null);
    txtAddView = null;
    okView.setOnClickListener(null);
    okView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
