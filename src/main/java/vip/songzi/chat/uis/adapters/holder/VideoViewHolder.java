/*
 * Adds a video body to a CircleViewHolder item. The constructor passes the item view and 3 to the
 * parent, and initSubView inflates the video layout into the given stub and keeps its
 * CircleVideoView.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;

import vip.songzi.chat.R;
import vip.songzi.chat.widgets.CircleVideoView;

public class VideoViewHolder extends CircleViewHolder {
    public CircleVideoView videoView;

    public VideoViewHolder(View itemView) {
        super(itemView, 3);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) throw new IllegalArgumentException("viewStub is null...");
        viewStub.setLayoutResource(R.layout.viewstub_videobody);
        // A ViewStub can be inflated only once, so initSubView must run at most once per stub; the
        // type argument is not used.
        View inflatedView = viewStub.inflate();
        CircleVideoView videoView = inflatedView.findViewById(R.id.videoView);
        // videoView stays null if the inflated layout has no R.id.videoView.
        if (videoView != null) {
            this.videoView = videoView;
        }
    }
}
