/*
 * Binds AlterNickSign's annotated fields to views under a source view. The commit and back buttons
 * get debounced listeners that both forward to the activity's onClick, which tells them apart by
 * view id. unbind clears every bound field and removes both listeners, and a second call throws.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AlterNickSign_ViewBinding implements Unbinder {
  private AlterNickSign target;

  /**
   * The commit button, kept so unbind can detach its listener.
   */
  private View view2131363446;

  /**
   * The back button, kept for the same reason.
   */
  private View view2131362754;

  public AlterNickSign_ViewBinding(AlterNickSign target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AlterNickSign_ViewBinding(final AlterNickSign target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
    // Each button is looked up once, assigned to its field and given a listener from that same
    // view object.
    view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
    view2131363446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.alterEdit = Utils.findRequiredViewAsType(source, R.id.alter_edit, "field 'alterEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.left_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.left_back, "field 'back'", ImageView.class);
    view2131362754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linear_label = Utils.findRequiredViewAsType(source, R.id.linear_label, "field 'linear_label'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlterNickSign target = this.target;
    // Clearing target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.commit = null;
    target.alterEdit = null;
    target.back = null;
    target.linear_label = null;

    // Both listeners are removed so the buttons no longer call into the unbound activity.
    view2131363446.setOnClickListener(null);
    view2131363446 = null;
    view2131362754.setOnClickListener(null);
    view2131362754 = null;
  }
}
