/*
 * Fills the three view fields of TimingTransmissionListAdapter.MyViewHolder from a row view and
 * clears them on unbind. It runs when the holder calls ButterKnife.bind. A missing id, or a view
 * of the wrong type, makes findRequiredViewAsType throw with the field name.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class TimingTransmissionListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TimingTransmissionListAdapter.MyViewHolder target;

  public TimingTransmissionListAdapter$MyViewHolder_ViewBinding(TimingTransmissionListAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tt_item = Utils.findRequiredViewAsType(source, R.id.tt_item, "field 'tt_item'", LinearLayout.class);
    target.tt_tv_content = Utils.findRequiredViewAsType(source, R.id.tt_tv_content, "field 'tt_tv_content'", TextView.class);
    target.tt_tv_date = Utils.findRequiredViewAsType(source, R.id.tt_tv_date, "field 'tt_tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    TimingTransmissionListAdapter.MyViewHolder target = this.target;
    // Unbinding is allowed once: the first call clears target, and a repeat call throws. The
    // nulled fields let the row's views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tt_item = null;
    target.tt_tv_content = null;
    target.tt_tv_date = null;
  }
}
