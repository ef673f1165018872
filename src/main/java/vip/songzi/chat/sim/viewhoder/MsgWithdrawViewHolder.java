/*
 * Holds a withdraw message row's nick, tip, tip button and container; it extends
 * RecyclerView.ViewHolder directly, and ButterKnife fills its fields at construction.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MsgWithdrawViewHolder extends RecyclerView.ViewHolder {
    public TextView simMsg32Nick;

    public TextView simMsg32Tip;

    public TextView simMsg32TipButton;

    public LinearLayout simMsg32Container;

    public MsgWithdrawViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
