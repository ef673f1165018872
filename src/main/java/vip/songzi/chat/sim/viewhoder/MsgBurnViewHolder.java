/*
 * Holds a burn message row's container and image; the constructor binds them through ButterKnife,
 * so both fields are set once construction returns.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class MsgBurnViewHolder extends ChatBaseViewHolder {

    public RelativeLayout simMsg31Container;

    public ImageView simMsg31Img;


    public MsgBurnViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
