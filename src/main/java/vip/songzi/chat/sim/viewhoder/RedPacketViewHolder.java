/*
 * Holds a red packet row's container, text, bottom text and skin image, bound by ButterKnife from
 * the view passed to the constructor.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RedPacketViewHolder extends ChatBaseViewHolder {

    public RelativeLayout chatMsg17Container;

    public TextView chatMsg17Text;

    public TextView chatMsg17Bottom;

    public ImageView chatMsg17PacketSkin;


    public RedPacketViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
