/*
 * Connects ShakeActivity's bound fields and its click handler. The constructor finds each view by
 * id under the source view, casts it to the field's type and assigns it. The three clickable views
 * get listeners that forward to target.onClick. unbind clears every field and listener and may run
 * only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ShakeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks this binding as already released.
   */
  private ShakeActivity target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners.
   */
  private View view2131363239;

  private View view2131362913;

  private View view2131363152;

  public ShakeActivity_ViewBinding(ShakeActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ShakeActivity_ViewBinding(final ShakeActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and the method when the id is missing from the layout,
    // so the layout and the fields must stay in step.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131363239 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.topLineIv = Utils.findRequiredViewAsType(source, R.id.shake_top_line, "field 'topLineIv'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.shake_top_layout, "field 'topLayout'", LinearLayout.class);
    target.bottomLineIv = Utils.findRequiredViewAsType(source, R.id.shake_bottom_line, "field 'bottomLineIv'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.shake_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_hello, "field 'll_hello' and method 'onClick'");
    target.ll_hello = Utils.castView(view, R.id.ll_hello, "field 'll_hello'", LinearLayout.class);
    view2131362913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_hello_message = Utils.findRequiredViewAsType(source, R.id.tv_hello_message, "field 'tv_hello_message'", TextView.class);
    target.iv_hello_head = Utils.findRequiredViewAsType(source, R.id.iv_hello_head, "field 'iv_hello_head'", ImageView.class);
    target.imgbottom = Utils.findRequiredViewAsType(source, R.id.img_bottom, "field 'imgbottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131363152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShakeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.topLineIv = null;
    target.topLayout = null;
    target.bottomLineIv = null;
    target.bottomLayout = null;
    target.linearLayout = null;
    target.ll_hello = null;
    target.tv_hello_message = null;
    target.iv_hello_head = null;
    target.imgbottom = null;
    target.ok = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
    view2131362913.setOnClickListener(null);
    view2131362913 = null;
    view2131363152.setOnClickListener(null);
    view2131363152 = null;
  }
}
