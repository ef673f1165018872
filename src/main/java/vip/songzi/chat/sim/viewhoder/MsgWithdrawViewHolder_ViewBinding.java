/*
 * Resolves the withdraw row's four views from source by id and assigns them to the holder; unbind
 * detaches the holder and nulls the same four fields, so the two lists must change together.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class MsgWithdrawViewHolder_ViewBinding implements Unbinder {

    private MsgWithdrawViewHolder target;

    @UiThread
    public MsgWithdrawViewHolder_ViewBinding(MsgWithdrawViewHolder target, View source) {
        this.target = target;

        target.simMsg32Nick = Utils.findRequiredViewAsType(source, R.id.sim_msg_32_nick, "field 'simMsg32Nick'", TextView.class);
        target.simMsg32Tip = Utils.findRequiredViewAsType(source, R.id.sim_msg_32_tip, "field 'simMsg32Tip'", TextView.class);
        // The tip button is bound as a TextView, so the layout may use any TextView subclass
        // there, but a plain View would make the lookup throw.
        target.simMsg32TipButton = Utils.findRequiredViewAsType(source, R.id.sim_msg_32_tip_button, "field 'simMsg32TipButton'", TextView.class);
        target.simMsg32Container = Utils.findRequiredViewAsType(source, R.id.sim_msg_32_container, "field 'simMsg32Container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgWithdrawViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before touching the fields means any later unbind call fails fast at the
        // check above.
        this.target = null;

        target.simMsg32Nick = null;
        target.simMsg32Tip = null;
        target.simMsg32TipButton = null;
        target.simMsg32Container = null;
    }

}
