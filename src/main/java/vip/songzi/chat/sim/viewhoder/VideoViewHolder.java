/*
 * Looks up the video message's cover image, duration text and two progress views, on top of the
 * views ChatBaseViewHolder finds.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.plugins.CircularProgressView;

/**
 * 视频消息（类型 30）：封面、时长，上传 / 下载进度
 */
public class VideoViewHolder extends ChatBaseViewHolder {
    public ImageView msg30Img;
    public TextView simMsg30Time;
    public CircularProgressView msg30ProgressSend;
    public CircularProgressView msg30ProgressReceive;

    public VideoViewHolder(View itemView) {
        super(itemView);
        msg30Img = (ImageView) itemView.findViewById(R.id.sim_msg_30_img);
        simMsg30Time = (TextView) itemView.findViewById(R.id.sim_msg_30_time);
        // Sending and receiving each have their own progress view, unlike AudioViewHolder, which
        // has only the send one.
        msg30ProgressSend = (CircularProgressView) itemView.findViewById(R.id.sim_msg_30_progress_send);
        msg30ProgressReceive = (CircularProgressView) itemView.findViewById(R.id.sim_msg_30_progress_receive);
    }
}
