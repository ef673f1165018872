/*
 * Builds the body of a video entry in a collection row: it inflates the video layout into the stub
 * and keeps the thumbnail image and a time text.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;

public class ColatVideoViewHolder extends ColactionBaseViewHolder {
    public ImageView imgVideo;
    public TextView tvTime;
    public ColatVideoViewHolder(View view, int viewType) {
        super(view, viewType);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.layout_colatvideo_holer);
        View view = viewStub.inflate();
        ImageView video = (ImageView) view.findViewById(R.id.img_video);
        // This tvTime hides the base class field of the same name. Code that holds the holder as
        // ColactionBaseViewHolder reads the base field, which was looked up by the same id on the
        // whole row.
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        if (video != null) {
            imgVideo = video;
        }
    }
}
