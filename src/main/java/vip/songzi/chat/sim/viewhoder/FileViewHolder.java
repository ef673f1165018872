/*
 * Looks up the file message's container, type icon, name, size and state texts, and separate send
 * and receive progress views, on top of the views ChatBaseViewHolder finds.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.plugins.CircularProgressView;

/**
 * 文件消息（类型 4）：文件图标、文件名、大小、状态，上传 / 下载进度
 */
public class FileViewHolder extends ChatBaseViewHolder {
    public RelativeLayout simChatMsg4Container;
    public ImageView chatMsg4Img;
    public TextView chatMsg4Filename;
    public TextView chatMsg4FileSize;
    public TextView chatMsg4FileState;
    public CircularProgressView sim_msg_3_progress_send;
    public CircularProgressView sim_msg_3_progress_receive;

    public FileViewHolder(View itemView) {
        super(itemView);
        simChatMsg4Container = (RelativeLayout) itemView.findViewById(R.id.sim_chat_msg_4_container);
        chatMsg4Img = (ImageView) itemView.findViewById(R.id.chat_msg_4_img);
        chatMsg4Filename = (TextView) itemView.findViewById(R.id.sim_msg_4_filename);
        chatMsg4FileSize = (TextView) itemView.findViewById(R.id.sim_msg_4_file_size);
        chatMsg4FileState = (TextView) itemView.findViewById(R.id.sim_msg_4_file_state);
        // The send-progress id matches the one AudioViewHolder uses. The receive view is a
        // separate view, so upload and download progress can be set independently.
        sim_msg_3_progress_send = (CircularProgressView) itemView.findViewById(R.id.sim_msg_3_progress_send);
        sim_msg_3_progress_receive = (CircularProgressView) itemView.findViewById(R.id.sim_msg_3_progress_receive);
    }
}
