/*
 * Fills the three view fields of TimeoutSettingAdapter.MyViewHolder from a row view and clears
 * them on unbind. The constructor runs when the holder calls ButterKnife.bind.
 * findRequiredViewAsType throws an error naming the field if an id is absent from the row or has a
 * different view type.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class TimeoutSettingAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TimeoutSettingAdapter.MyViewHolder target;

  public TimeoutSettingAdapter$MyViewHolder_ViewBinding(TimeoutSettingAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.iv_choice_icon = Utils.findRequiredViewAsType(source, R.id.iv_choice_icon, "field 'iv_choice_icon'", ImageView.class);
    target.rl_choice = Utils.findRequiredViewAsType(source, R.id.rl_choice, "field 'rl_choice'", RelativeLayout.class);
    target.tv_choice_title = Utils.findRequiredViewAsType(source, R.id.tv_choice_title, "field 'tv_choice_title'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeoutSettingAdapter.MyViewHolder target = this.target;
    // Unbinding works only once: a second call throws because target has already been cleared. The
    // fields are nulled so the holder releases the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_choice_icon = null;
    target.rl_choice = null;
    target.tv_choice_title = null;
  }
}
