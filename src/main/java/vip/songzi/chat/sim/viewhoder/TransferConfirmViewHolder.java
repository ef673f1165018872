/*
 * Holds a transfer confirmation row's container, text, bottom text, skin image and amount views,
 * which ButterKnife binds from itemView when the holder is constructed.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TransferConfirmViewHolder extends ChatBaseViewHolder {
    public RelativeLayout chatMsg20Container;

    public TextView chatMsg20Text;

    public TextView chatMsg20Bottom;

    public ImageView chatMsg20PacketSkin;

    public TextView chatMsg20Amount;

    public TransferConfirmViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }



}
