/*
 * Binds the QR screen's image view, back image and save button by id. It sends clicks on the back
 * image and the button to the activity's onClick through debouncing listeners. The two clickable
 * views are also kept in fields of their own, so unbind can remove their listeners after the
 * target's fields are cleared.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ShowQRcodeActivity_ViewBinding implements Unbinder {
  private ShowQRcodeActivity target;

  private View preVBackView;

  private View sureView;

  public ShowQRcodeActivity_ViewBinding(ShowQRcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowQRcodeActivity_ViewBinding(final ShowQRcodeActivity target, View source) {
    this.target = target;

    View view;
    target.image_qr = Utils.findRequiredViewAsType(source, R.id.image_qr, "field 'image_qr'", ImageView.class);
    // Uses findRequiredView followed by castView instead of a single typed lookup, because the
    // untyped view is also kept for the listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after another one, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShowQRcodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_qr = null;
    target.pre_v_back = null;
    target.sure = null;

    // The listeners are removed through the saved view references, because the target's fields
    // were already nulled above.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
