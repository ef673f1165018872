/*
 * Binds SearchMessageListActivity's three view fields from a root view and routes tv_clean clicks
 * through a debouncing listener to the activity's onClick. Each lookup is required, so a layout
 * lacking one of the ids fails during construction. unbind clears the fields and the listener and
 * may be called only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SearchMessageListActivity_ViewBinding implements Unbinder {
  private SearchMessageListActivity target;

  private View viewTvClean;

  public SearchMessageListActivity_ViewBinding(SearchMessageListActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchMessageListActivity_ViewBinding(final SearchMessageListActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tv_clean' and method 'onClick'");
    target.tv_clean = Utils.castView(view, R.id.tv_clean, "field 'tv_clean'", TextView.class);
    viewTvClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchMessageListActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.et_search = null;
    target.tv_clean = null;

    viewTvClean.setOnClickListener(null);
    viewTvClean = null;
  }
}
