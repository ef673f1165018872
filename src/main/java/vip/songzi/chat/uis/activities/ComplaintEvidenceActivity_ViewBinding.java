/*
 * Binds `ComplaintEvidenceActivity`'s views with ButterKnife: it looks up the grid, commit button,
 * right-hand text and session row by id and stores them in the activity's fields. The commit
 * button and session row both route clicks to `onViewClicked` through debouncing listeners.
 * `unbind` clears the fields and listeners and may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ComplaintEvidenceActivity_ViewBinding implements Unbinder {
  private ComplaintEvidenceActivity target;

  private View viewTxtCommit;
  private View viewRelativeSession;

  public ComplaintEvidenceActivity_ViewBinding(ComplaintEvidenceActivity target) {
    // Uses the window's decor view as the lookup root, so every bound id must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintEvidenceActivity_ViewBinding(final ComplaintEvidenceActivity target,
      View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_imag, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.txt_commit, "field 'txt_commit' and method 'onViewClicked'");
    target.txt_commit = Utils.castView(view, R.id.txt_commit, "field 'txt_commit'", TextView.class);
    viewTxtCommit = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap on commit
    // triggers `onViewClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_right_content = Utils.findRequiredViewAsType(source, R.id.txt_right_content, "field 'txt_right_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_session, "field 'relative_session' and method 'onViewClicked'");
    target.relative_session = Utils.castView(view, R.id.relative_session, "field 'relative_session'", RelativeLayout.class);
    viewRelativeSession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplaintEvidenceActivity target = this.target;
    // A second `unbind` throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.txt_commit = null;
    target.txt_right_content = null;
    target.relative_session = null;

    // Detaching listeners stops stale clicks from reaching the activity after unbinding.
    viewTxtCommit.setOnClickListener(null);
    viewTxtCommit = null;
    viewRelativeSession.setOnClickListener(null);
    viewRelativeSession = null;
  }
}
