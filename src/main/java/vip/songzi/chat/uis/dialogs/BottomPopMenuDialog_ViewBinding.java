/*
 * Connects BottomPopMenuDialog to its inflated layout. It assigns the recyclerView field, sends
 * cancel clicks through a debouncing listener to onViewClicked, and undoes both in unbind.
 */
package vip.songzi.chat.uis.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class BottomPopMenuDialog_ViewBinding implements Unbinder {
  private BottomPopMenuDialog target;

  private View tvCancelView;

  @UiThread
  public BottomPopMenuDialog_ViewBinding(BottomPopMenuDialog target) {
    // Looks views up in the window's decor view, so the dialog's content must already be set;
    // ButterKnife.bind(this, inflate) uses the two-argument form instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomPopMenuDialog_ViewBinding(final BottomPopMenuDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomPopMenuDialog target = this.target;
    // Unbinding twice throws, because the null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
