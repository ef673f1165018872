/*
 * Holds a location message row's container, image and address views, which ButterKnife fills
 * during construction via LocationViewHolder_ViewBinding, so callers can read them right after
 * new.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LocationViewHolder extends ChatBaseViewHolder {
    public RelativeLayout simChatMsg29Container;

    public ImageView chatMsg29Img;

    public TextView chatMsg29Address;

    public LocationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


}
