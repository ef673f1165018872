/*
 * Connects FeedBackActivity's fields and click handler to views in its layout, and undoes that
 * connection on unbind. The constructor stores the image grid, the commit text and two edit fields
 * on the activity. It sends clicks on the commit text and the session row to onViewClicked. unbind
 * nulls those fields, detaches both listeners and may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View txtCommitView;

  /**
   * The session row has no field on the activity, so this reference exists only to let unbind
   * remove its listener.
   */
  private View relativeSessionView;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Searches from the window's decor view, so every required id must be in the activity's
    // content or construction throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_imag, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.txt_commit, "field 'txt_commit' and method 'onViewClicked'");
    target.txt_commit = Utils.castView(view, R.id.txt_commit, "field 'txt_commit'", TextView.class);
    txtCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_feed = Utils.findRequiredViewAsType(source, R.id.edit_feed, "field 'edit_feed'", EditText.class);
    view = Utils.findRequiredView(source, R.id.relative_session, "method 'onViewClicked'");
    relativeSessionView = view;
    // Both clickable views share onViewClicked, so the activity must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.txt_commit = null;
    target.edit_phone = null;
    target.edit_feed = null;

    txtCommitView.setOnClickListener(null);
    txtCommitView = null;
    relativeSessionView.setOnClickListener(null);
    relativeSessionView = null;
  }
}
