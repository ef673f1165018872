/*
 * Looks up the voice message's play CheckBox, SeekBar, duration text and send-progress view, in
 * addition to the views ChatBaseViewHolder finds.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.plugins.CircularProgressView;

/**
 * 语音消息（类型 16）：播放按钮、进度条、时长，上传时显示发送进度
 */
public class AudioViewHolder extends ChatBaseViewHolder {
    public CheckBox audioPlayBtn;
    public SeekBar audioPlaySeekBar;
    public TextView audioTime;
    public CircularProgressView sim_msg_3_progress_send;

    public AudioViewHolder(View itemView) {
        super(itemView);
        audioPlayBtn = (CheckBox) itemView.findViewById(R.id.sim_msg_16_play);
        audioPlaySeekBar = (SeekBar) itemView.findViewById(R.id.sim_msg_16_seek_bar);
        audioTime = (TextView) itemView.findViewById(R.id.sim_msg_16_time);
        // The send-progress view uses the same id, sim_msg_3_progress_send, that FileViewHolder
        // looks up.
        sim_msg_3_progress_send = (CircularProgressView) itemView.findViewById(R.id.sim_msg_3_progress_send);
    }
}
