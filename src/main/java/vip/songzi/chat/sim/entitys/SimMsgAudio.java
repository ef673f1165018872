/*
 * Audio message entity extending SimMsgBase that holds the parsed AudioBean content next to fields
 * kept for display and playback: URL, duration text, playing flag, seek bar width, shown time, and
 * maximum and current progress. These fields are independent mutable state. Nothing here keeps
 * audioProgress within audioMax or keeps isPlaying in step, so code that drives playback updates
 * them together.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.AudioBean;

public class SimMsgAudio  extends SimMsgBase{
    private String  audioUrl;
    private String audioTime;

    /**
     * Starts false, and only setPlaying changes it.
     */
    private boolean isPlaying;

    private int seekBarWidth;

    private String audioShowTime;

    private int audioMax;

    private int audioProgress;
    private AudioBean content;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public AudioBean getContent() {
        return content;
    }

    public void setContent(AudioBean content) {
        this.content = content;
    }

    public int getSeekBarWidth() {
        return seekBarWidth;
    }

    public void setSeekBarWidth(int seekBarWidth) {
        this.seekBarWidth = seekBarWidth;
    }

    public String getAudioShowTime() {
        return audioShowTime;
    }

    public void setAudioShowTime(String audioShowTime) {
        this.audioShowTime = audioShowTime;
    }

    public int getAudioMax() {
        return audioMax;
    }

    public void setAudioMax(int audioMax) {
        this.audioMax = audioMax;
    }

    public int getAudioProgress() {
        return audioProgress;
    }

    public void setAudioProgress(int audioProgress) {
        this.audioProgress = audioProgress;
    }
}
