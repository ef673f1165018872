/*
 * Connects AddGroupSetActivity's bound fields to the views in its layout and sends clicks back to
 * it. The constructor looks up each view by id, casts it to the field's type and assigns it on the
 * target. The back button, the confirm button and the seven mode rows also get a click listener
 * that forwards to target.onClick. References to those nine clickable views are kept so that
 * unbind can detach their listeners and clear every field; binding must follow the content view
 * being set, and unbind may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AddGroupSetActivity_ViewBinding implements Unbinder {
  private AddGroupSetActivity target;

  /**
   * The nine clickable views are held here, apart from the target's fields, so unbind can still
   * reach them after it has nulled those fields.
   */
  private View preVBackView;

  private View okView;

  private View relative1View;

  private View relative2View;

  private View relative3View;

  private View relative4View;

  private View relative5View;

  private View relative6View;

  private View relative7View;

  /**
   * Binds against the window's decor view, so the content view that holds all these ids must
   * already be set.
   */
  public AddGroupSetActivity_ViewBinding(AddGroupSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id. A required lookup fails with an error naming the
   * field when an id is missing or the view has another type, so every id used here must exist in
   * the layout.
   */
  public AddGroupSetActivity_ViewBinding(AddGroupSetActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found, cast, stored and given a listener, in that order. The
    // debouncing listener ignores a click that follows another too quickly.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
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
    view = Utils.findRequiredView(source, R.id.relative_1, "field 'relative_1' and method 'onClick'");
    target.relative_1 = Utils.castView(view, R.id.relative_1, "field 'relative_1'", RelativeLayout.class);
    relative1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_2, "field 'relative_2' and method 'onClick'");
    target.relative_2 = Utils.castView(view, R.id.relative_2, "field 'relative_2'", RelativeLayout.class);
    relative2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_3, "field 'relative_3' and method 'onClick'");
    target.relative_3 = Utils.castView(view, R.id.relative_3, "field 'relative_3'", RelativeLayout.class);
    relative3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_4, "field 'relative_4' and method 'onClick'");
    target.relative_4 = Utils.castView(view, R.id.relative_4, "field 'relative_4'", RelativeLayout.class);
    relative4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_5, "field 'relative_5' and method 'onClick'");
    target.relative_5 = Utils.castView(view, R.id.relative_5, "field 'relative_5'", RelativeLayout.class);
    relative5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_6, "field 'relative_6' and method 'onClick'");
    target.relative_6 = Utils.castView(view, R.id.relative_6, "field 'relative_6'", RelativeLayout.class);
    relative6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_7, "field 'relative_7' and method 'onClick'");
    target.relative_7 = Utils.castView(view, R.id.relative_7, "field 'relative_7'", RelativeLayout.class);
    relative7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get no listener; findRequiredViewAsType does the lookup and the cast in
    // one step.
    target.image_select_1 = Utils.findRequiredViewAsType(source, R.id.image_select_1, "field 'image_select_1'", ImageView.class);
    target.image_select_2 = Utils.findRequiredViewAsType(source, R.id.image_select_2, "field 'image_select_2'", ImageView.class);
    target.image_select_3 = Utils.findRequiredViewAsType(source, R.id.image_select_3, "field 'image_select_3'", ImageView.class);
    target.image_select_4 = Utils.findRequiredViewAsType(source, R.id.image_select_4, "field 'image_select_4'", ImageView.class);
    target.image_select_5 = Utils.findRequiredViewAsType(source, R.id.image_select_5, "field 'image_select_5'", ImageView.class);
    target.image_select_6 = Utils.findRequiredViewAsType(source, R.id.image_select_6, "field 'image_select_6'", ImageView.class);
    target.image_select_7 = Utils.findRequiredViewAsType(source, R.id.image_select_7, "field 'image_select_7'", ImageView.class);
    target.txt_qustion_3 = Utils.findRequiredViewAsType(source, R.id.txt_qustion_3, "field 'txt_qustion_3'", TextView.class);
    target.txt_qustion_4 = Utils.findRequiredViewAsType(source, R.id.txt_qustion_4, "field 'txt_qustion_4'", TextView.class);
    target.txt_resul_4 = Utils.findRequiredViewAsType(source, R.id.txt_resul_4, "field 'txt_resul_4'", TextView.class);
    target.txt_fee_7 = Utils.findRequiredViewAsType(source, R.id.txt_fee_7, "field 'txt_fee_7'", TextView.class);
    target.linear_3 = Utils.findRequiredViewAsType(source, R.id.linear_3, "field 'linear_3'", LinearLayout.class);
    target.linear_4 = Utils.findRequiredViewAsType(source, R.id.linear_4, "field 'linear_4'", LinearLayout.class);
    target.linear_7 = Utils.findRequiredViewAsType(source, R.id.linear_7, "field 'linear_7'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddGroupSetActivity target = this.target;
    // A second call finds target already null and throws, since the first call has already cleared
    // the fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once the screen is gone.
    target.preVBack = null;
    target.ok = null;
    target.relative_1 = null;
    target.relative_2 = null;
    target.relative_3 = null;
    target.relative_4 = null;
    target.relative_5 = null;
    target.relative_6 = null;
    target.relative_7 = null;
    target.image_select_1 = null;
    target.image_select_2 = null;
    target.image_select_3 = null;
    target.image_select_4 = null;
    target.image_select_5 = null;
    target.image_select_6 = null;
    target.image_select_7 = null;
    target.txt_qustion_3 = null;
    target.txt_qustion_4 = null;
    target.txt_resul_4 = null;
    target.txt_fee_7 = null;
    target.linear_3 = null;
    target.linear_4 = null;
    target.linear_7 = null;

    // Listeners are removed through the saved views because the target's fields are already null
    // here; this also drops each listener's reference to the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;
    relative1View.setOnClickListener(null);
    relative1View = null;
    relative2View.setOnClickListener(null);
    relative2View = null;
    relative3View.setOnClickListener(null);
    relative3View = null;
    relative4View.setOnClickListener(null);
    relative4View = null;
    relative5View.setOnClickListener(null);
    relative5View = null;
    relative6View.setOnClickListener(null);
    relative6View = null;
    relative7View.setOnClickListener(null);
    relative7View = null;
  }
}
