/*
 * Connects SearchSessionResultActivity's title text, avatar image and list to its fields by id
 * under a root view. It routes clicks on the back view to target.onViewClicked through a listener
 * that drops repeat clicks until the previous one is handled. unbind nulls those fields, detaches
 * the listener and throws if called a second time.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SearchSessionResultActivity_ViewBinding implements Unbinder {
  private SearchSessionResultActivity target;

  private View view7f0801ae;

  public SearchSessionResultActivity_ViewBinding(SearchSessionResultActivity target) {
    // The decor view is the search root, so the ids may sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public SearchSessionResultActivity_ViewBinding(final SearchSessionResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.imgV_head = Utils.findRequiredViewAsType(source, R.id.imgV_head, "field 'imgV_head'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back view is only looked up and not stored in a field, because the activity declares no
    // field for it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    view7f0801ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchSessionResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.imgV_head = null;
    target.recyclerView = null;

    view7f0801ae.setOnClickListener(null);
    view7f0801ae = null;
  }
}
