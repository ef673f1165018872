/*
 * Wires AffirmReceiveTransferActivity's annotated fields to views found under a source view. It
 * routes clicks on the confirm button to the activity's onClick. The constructor looks up every
 * required view and attaches a debounced listener. unbind clears the fields and detaches that
 * listener, and it may be called only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AffirmReceiveTransferActivity_ViewBinding implements Unbinder {
  private AffirmReceiveTransferActivity target;

  /**
   * The confirm button is kept here so unbind can remove its click listener.
   */
  private View view2131361899;

  public AffirmReceiveTransferActivity_ViewBinding(AffirmReceiveTransferActivity target) {
    // Without an explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AffirmReceiveTransferActivity_ViewBinding(final AffirmReceiveTransferActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or the view has the wrong
    // type. The quoted text names the field in that error.
    target.stateTitle = Utils.findRequiredViewAsType(source, R.id.state_title, "field 'stateTitle'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.affirm_receive, "field 'receive' and method 'onClick'");
    target.receive = Utils.castView(view, R.id.affirm_receive, "field 'receive'", TextView.class);
    view2131361899 = view;
    // The debouncing listener ignores rapid repeated taps before forwarding to onClick, so one
    // burst of taps leads to one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.stateHintReceiveNo = Utils.findRequiredViewAsType(source, R.id.state_hint_receive_no, "field 'stateHintReceiveNo'", TextView.class);
    target.stateHintReceived = Utils.findRequiredViewAsType(source, R.id.state_hint_received, "field 'stateHintReceived'", TextView.class);
    target.transferTime = Utils.findRequiredViewAsType(source, R.id.transfer_time, "field 'transferTime'", TextView.class);
    target.receiveTime = Utils.findRequiredViewAsType(source, R.id.receive_time, "field 'receiveTime'", TextView.class);
    target.stateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'stateImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    AffirmReceiveTransferActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateTitle = null;
    target.money = null;
    target.receive = null;
    target.stateHintReceiveNo = null;
    target.stateHintReceived = null;
    target.transferTime = null;
    target.receiveTime = null;
    target.stateImg = null;

    // Detaching the listener stops later clicks from reaching the unbound activity.
    view2131361899.setOnClickListener(null);
    view2131361899 = null;
  }
}
