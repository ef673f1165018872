/*
 * Binds PushFragment's GLSurfaceView and switch button from the inflated layout and routes clicks
 * on the button to onViewClicked. unbind clears both fields and detaches the listener.
 */
package vip.songzi.chat.uis.fragments;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PushFragment_ViewBinding implements Unbinder {
  private PushFragment target;

  private View tbSwitchView;

  public PushFragment_ViewBinding(final PushFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has a different
    // type.
    target.myVideoView = Utils.findRequiredViewAsType(source, R.id.myVideo, "field 'myVideoView'", GLSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.tb_switch, "field 'tbSwitch' and method 'onViewClicked'");
    target.tbSwitch = Utils.castView(view, R.id.tb_switch, "field 'tbSwitch'", ImageView.class);
    // The raw button view is kept so unbind can still remove its listener after tbSwitch is set to
    // null.
    tbSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onViewClicked takes no argument, so the clicked view is dropped here.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PushFragment target = this.target;
    // target is nulled on the first unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVideoView = null;
    target.tbSwitch = null;

    tbSwitchView.setOnClickListener(null);
    tbSwitchView = null;
  }
}
