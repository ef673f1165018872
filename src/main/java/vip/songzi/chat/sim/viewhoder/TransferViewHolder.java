/*
 * Holds a transfer row's container, text, bottom text, skin image and amount views; the
 * constructor passes itemView to ButterKnife.bind, which is expected to fill these fields during
 * construction.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TransferViewHolder extends ChatBaseViewHolder {
    public RelativeLayout chatMsg18Container;

    public TextView chatMsg18Text;

    public TextView chatMsg18Bottom;

    public ImageView chatMsg18PacketSkin;

    public TextView chatMsg18Amount;


    public TransferViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

}
