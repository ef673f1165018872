/*
 * Hold-to-talk button: a press starts a MediaRecorder writing AMR-NB audio into a new cache file,
 * and a release stops it and hands the elapsed seconds and the file path to the listener. The
 * recorder, file and start time are per-press fields set on ACTION_DOWN and read on ACTION_UP or
 * ACTION_CANCEL, so the two touch phases must arrive in that order. A cancelled gesture stops
 * recording without calling the listener.
 */
package vip.songzi.chat.uis.widgets;

import android.content.Context;
import android.media.MediaRecorder;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话的录音按钮（旧版）：按下录音，松手录完后交给 AudioFinishRecorderListener（时长秒数、文件路径）
 */
public class AudioRecordButton extends AppCompatButton {

    /**
     * 录音完成
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    /**
     * Output file of the current press; it is null after a failed start, which keeps the listener
     * from being called for that press.
     */
    private File file;
    private long startTime;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A random UUID name gives each press its own file, so an earlier recording is not
                // overwritten.
                file = new File(getContext().getCacheDir(), UUID.randomUUID().toString() + ".amr");
                startTime = System.currentTimeMillis();
                try {
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(file.getAbsolutePath());
                    recorder.prepare();
                    recorder.start();
                } catch (Exception e) {
                    Log.e("AudioRecordButton", "start: " + e.getMessage());
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                    file = null;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // stop() throws a RuntimeException when no valid audio was captured, so release is
                // repeated in the catch to free the native recorder either way.
                try {
                    if (recorder != null) {
                        recorder.stop();
                        recorder.release();
                    }
                } catch (Exception e) {
                    Log.e("AudioRecordButton", "stop: " + e.getMessage());
                    if (recorder != null) {
                        recorder.release();
                    }
                }
                recorder = null;
                // Duration is wall-clock time since the press, e.g. 2350 ms gives 2.35 seconds; it
                // is computed even when recording failed.
                float seconds = (System.currentTimeMillis() - startTime) / 1000f;
                // Only a real finger lift with a recorded file reaches the listener; ACTION_CANCEL
                // drops the result.
                if (listener != null && file != null && event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onFinished(seconds, file.getAbsolutePath());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
