/*
 * Single callback through which RecordNewButton reports every recording event as a numeric code
 * plus optional arguments.
 */
package vip.songzi.chat.view.record;

/**
 * RecordNewButton 的录音事件：what 0 开始，1 时长变化（objects[0] 为 "0:05" 样的文字），2 录完（objects[0] 为文件路径），
 * 3 恢复提示，4 移到左侧（试听）按钮上，5 两侧按钮恢复，6 移到右侧（取消）按钮上，
 * 8 松手试听（objects[0] 为路径，objects[1] 为毫秒数），9 按下，10 松手
 */
public interface RecordListener {
    void OnMessage(int what, Object... objects);
}
