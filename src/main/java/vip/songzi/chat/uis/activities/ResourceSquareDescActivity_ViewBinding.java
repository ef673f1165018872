/*
 * Binds pre_tv_title and a back-click handler for ResourceSquareDescActivity; unbind clears both
 * and throws if it is called a second time.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ResourceSquareDescActivity_ViewBinding implements Unbinder {
  private ResourceSquareDescActivity target;

  /**
   * Holds the back view only so unbind can clear its listener, since the activity has no field for
   * it.
   */
  private View view2131363239;

  public ResourceSquareDescActivity_ViewBinding(ResourceSquareDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResourceSquareDescActivity_ViewBinding(final ResourceSquareDescActivity target, View source) {
    this.target = target;

    View view;
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    // Found as a plain View with no cast, because only the click handler needs it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResourceSquareDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the bindings as gone, so a repeat call hits the exception
    // above.
    this.target = null;

    target.pre_tv_title = null;

    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
