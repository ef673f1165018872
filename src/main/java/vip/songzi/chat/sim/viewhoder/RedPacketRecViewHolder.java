/*
 * Holds a received red packet row's icon and content text, which ButterKnife binds from itemView
 * during construction.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RedPacketRecViewHolder extends ChatBaseViewHolder {
    public ImageView simMsg19Icon;

    public TextView simMsg19Content;


    public RedPacketRecViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
