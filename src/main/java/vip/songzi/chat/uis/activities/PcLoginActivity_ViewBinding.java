/*
 * Connects PcLoginActivity to its layout: it finds txt_close and txt_login under a root view,
 * stores txt_close in the activity's field, and sends taps on both to onViewClicked through
 * debouncing listeners. unbind undoes every one of these links and may run only once per binding.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PcLoginActivity_ViewBinding implements Unbinder {
  private PcLoginActivity target;

  private View txtCloseView;

  private View txtLoginView;

  public PcLoginActivity_ViewBinding(PcLoginActivity target) {
    // The one-argument form uses the activity window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public PcLoginActivity_ViewBinding(PcLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string is what
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.txt_close, "field 'txt_close' and method 'onViewClicked'");
    target.txt_close = Utils.castView(view, R.id.txt_close, "field 'txt_close'", TextView.class);
    txtCloseView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login, "method 'onViewClicked'");
    txtLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PcLoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_close = null;

    // Clearing the listeners drops the anonymous classes that hold a reference back to the
    // activity.
    txtCloseView.setOnClickListener(null);
    txtCloseView = null;
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
  }
}
