/*
 * Holds an image message row's views; the constructor hands itemView to ButterKnife, which fills
 * the three public fields through ImageViewHolder_ViewBinding.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import vip.songzi.chat.sim.plugins.CircularProgressView;

public class ImageViewHolder extends ChatBaseViewHolder {
    public CircularProgressView progressSend;
    public CircularProgressView progressRec;
    public ImageView simMsg3ImgView;


    public ImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
