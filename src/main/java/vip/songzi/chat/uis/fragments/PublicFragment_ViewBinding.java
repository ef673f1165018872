/*
 * Binds PublicFragment's list and search row from the inflated layout and sends clicks on the
 * search row to the fragment's onClick. unbind clears both fields and removes the listener.
 */
package vip.songzi.chat.uis.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PublicFragment_ViewBinding implements Unbinder {
  private PublicFragment target;

  private View goSearchView;

  public PublicFragment_ViewBinding(final PublicFragment target, View source) {
    this.target = target;

    View view;
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    // The search row is also kept in goSearchView, so that unbind can detach its click listener
    // after the target fields are cleared.
    view = Utils.findRequiredView(source, R.id.go_search, "field 'go_search' and method 'onClick'");
    target.go_search = Utils.castView(view, R.id.go_search, "field 'go_search'", LinearLayout.class);
    goSearchView = view;
    // The clicked view is passed on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PublicFragment target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_friend = null;
    target.go_search = null;

    goSearchView.setOnClickListener(null);
    goSearchView = null;
  }
}
