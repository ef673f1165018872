/*
 * Binds SearchSessionActivity's search bar, text field, the three result sections (group, contact
 * and chat history) with their lists, and the cancel button to the activity's fields, looking each
 * one up by id under a root view. Clicks on the cancel button go to target.onViewClicked through a
 * listener that drops repeat clicks until the previous one has been handled. unbind undoes all of
 * this: it nulls every bound field and detaches the listener, and it may be called only once per
 * binding.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SearchSessionActivity_ViewBinding implements Unbinder {
  private SearchSessionActivity target;

  /**
   * Holds the cancel view so that unbind can remove its click listener after the target's fields
   * are cleared.
   */
  private View view7f080198;

  public SearchSessionActivity_ViewBinding(SearchSessionActivity target) {
    // Uses the window's decor view as the root, so each id is found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SearchSessionActivity_ViewBinding(final SearchSessionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    target.ll_groupSession = Utils.findRequiredViewAsType(source, R.id.ll_groupSession, "field 'll_groupSession'", LinearLayout.class);
    target.recyclerGroupSession = Utils.findRequiredViewAsType(source, R.id.recyclerGroupSession, "field 'recyclerGroupSession'", RecyclerView.class);
    target.ll_contractSession = Utils.findRequiredViewAsType(source, R.id.ll_contractSession, "field 'll_contractSession'", LinearLayout.class);
    target.recyclerContractSession = Utils.findRequiredViewAsType(source, R.id.recyclerContractSession, "field 'recyclerContractSession'", RecyclerView.class);
    target.ll_historyChat = Utils.findRequiredViewAsType(source, R.id.ll_historyChat, "field 'll_historyChat'", LinearLayout.class);
    target.recyclerHistoryChat = Utils.findRequiredViewAsType(source, R.id.recyclerHistoryChat, "field 'recyclerHistoryChat'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view7f080198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchSessionActivity target = this.target;
    // A second call to unbind fails here, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_search = null;
    target.edt_search = null;
    target.ll_groupSession = null;
    target.recyclerGroupSession = null;
    target.ll_contractSession = null;
    target.recyclerContractSession = null;
    target.ll_historyChat = null;
    target.recyclerHistoryChat = null;

    view7f080198.setOnClickListener(null);
    view7f080198 = null;
  }
}
