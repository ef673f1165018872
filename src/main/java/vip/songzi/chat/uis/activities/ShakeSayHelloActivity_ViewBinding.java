/*
 * Attaches ShakeSayHelloActivity's send button and greeting input to their layout views and routes
 * clicks on send and on the back button to the activity's onClick. unbind clears those two fields
 * and detaches both listeners.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ShakeSayHelloActivity_ViewBinding implements Unbinder {
  private ShakeSayHelloActivity target;

  private View view2131363152;

  private View view2131363239;

  public ShakeSayHelloActivity_ViewBinding(ShakeSayHelloActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShakeSayHelloActivity_ViewBinding(final ShakeSayHelloActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131363152 = view;
    // The debouncing listener filters rapid repeat taps before it calls the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_say_hello = Utils.findRequiredViewAsType(source, R.id.tv_say_hello, "field 'tv_say_hello'", EditText.class);
    // The back button is looked up only to receive clicks; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShakeSayHelloActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ok = null;
    target.tv_say_hello = null;

    view2131363152.setOnClickListener(null);
    view2131363152 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
