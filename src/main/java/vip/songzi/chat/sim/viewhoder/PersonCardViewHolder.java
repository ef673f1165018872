/*
 * Holds a person card row's container, image and nick views; ButterKnife fills them from itemView
 * inside the constructor, so they are ready once it returns.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PersonCardViewHolder extends ChatBaseViewHolder {
    public RelativeLayout simChatMsg28Container;

    public ImageView chatMsg28Img;

    public TextView chatMsg28Nick;


    public PersonCardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


}
