/*
 * Binds the pay activity's price text, WeChat radio and back view into its fields. It also wires
 * the register button's clicks to onClick through a debouncing listener, and unbind clears all of
 * these once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class LiangSelecterPayTypeActivity_ViewBinding implements Unbinder {
  private LiangSelecterPayTypeActivity target;

  /**
   * The register button is kept only here, because the activity has no field for it; unbind needs
   * it to remove the listener.
   */
  private View view7f090191;

  public LiangSelecterPayTypeActivity_ViewBinding(LiangSelecterPayTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiangSelecterPayTypeActivity_ViewBinding(final LiangSelecterPayTypeActivity target,
      View source) {
    this.target = target;

    View view;
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.radio_wx = Utils.findRequiredViewAsType(source, R.id.radio_wx, "field 'radio_wx'", RadioButton.class);
    // The register button is bound only for its click and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    view7f090191 = view;
    // Debouncing drops a rapid second tap, so one tap cannot create two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiangSelecterPayTypeActivity target = this.target;
    // Calling unbind twice throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.txt_price = null;
    target.radio_wx = null;

    view7f090191.setOnClickListener(null);
    view7f090191 = null;
  }
}
