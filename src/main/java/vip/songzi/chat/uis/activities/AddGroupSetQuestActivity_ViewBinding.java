/*
 * Connects AddGroupSetQuestActivity to its layout. The constructor looks up each view by id and
 * stores it in the activity's fields. It also routes clicks on the back arrow and the ok button to
 * the activity's onClick, and unbind reverses all of this. The one-argument constructor searches
 * the window's decor view, so the content view must already be set or the lookups fail.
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

public class AddGroupSetQuestActivity_ViewBinding implements Unbinder {
  private AddGroupSetQuestActivity target;

  /**
   * These are kept only so that unbind can detach the click listeners after the activity's fields
   * are cleared.
   */
  private View preVBackView;
  private View okView;

  public AddGroupSetQuestActivity_ViewBinding(AddGroupSetQuestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddGroupSetQuestActivity_ViewBinding(final AddGroupSetQuestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description text appears
    // in that error message.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap does not reach
    // onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sections and inputs are only looked up and cast, with no listeners; initViews decides
    // whether they are visible.
    target.linear_question = Utils.findRequiredViewAsType(source, R.id.linear_question, "field 'linear_question'", LinearLayout.class);
    target.linear_result = Utils.findRequiredViewAsType(source, R.id.linear_result, "field 'linear_result'", LinearLayout.class);
    target.linear_fee = Utils.findRequiredViewAsType(source, R.id.linear_fee, "field 'linear_fee'", LinearLayout.class);
    target.linear_yzinfo = Utils.findRequiredViewAsType(source, R.id.linear_yzinfo, "field 'linear_yzinfo'", LinearLayout.class);
    target.edit_quest = Utils.findRequiredViewAsType(source, R.id.edit_quest, "field 'edit_quest'", EditText.class);
    target.edit_result = Utils.findRequiredViewAsType(source, R.id.edit_result, "field 'edit_result'", EditText.class);
    target.edit_fee = Utils.findRequiredViewAsType(source, R.id.edit_fee, "field 'edit_fee'", EditText.class);
    target.edit_yzinfo = Utils.findRequiredViewAsType(source, R.id.edit_yzinfo, "field 'edit_yzinfo'", EditText.class);
  }

  @Override
  public void unbind() {
    AddGroupSetQuestActivity target = this.target;
    // A second unbind throws instead of running again, because target was set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.ok = null;
    target.linear_question = null;
    target.linear_result = null;
    target.linear_fee = null;
    target.linear_yzinfo = null;
    target.edit_quest = null;
    target.edit_result = null;
    target.edit_fee = null;
    target.edit_yzinfo = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
