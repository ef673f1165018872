/*
 * Static voice playback with one shared MediaPlayer: it is created lazily, reset and reused for
 * each playSound call, and freed by release, after which the next call builds a new one. Playback
 * is asynchronous: prepareAsync returns at once, and the prepared callback starts playing, sets
 * isStart and notifies the start listener, while the completion wrapper clears isStart before
 * forwarding. All state is static, so every caller shares the same player and the same start
 * listener.
 */
package vip.songzi.chat.uis.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放聊天语音（一次只放一条）：playSound 放新的一条前停掉上一条；pause、release 控制当前的播放。
 * 开始播放时通知 MediaPlayerStartListener（界面据此收起加载动画）。
 */
public class MediaManager {

    private static final String TAG = "MediaManager";
    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;
    /** 是否有语音正在播放（开始播放时置 true，放完或被停下时置 false） */
    public static boolean isStart;
    /**
     * A single static listener; setting a new one replaces the previous one for all callers.
     */
    private static MediaPlayerStartListener mediaPlayerStartListener;

    /**
     * 开始播放的回调
     */
    public interface MediaPlayerStartListener {
        void OnStart();
    }

    public static void setMediaPlayerStartListener(MediaPlayerStartListener listener) {
        mediaPlayerStartListener = listener;
    }

    /**
     * 播放一条语音（本地路径或网址），放完回调 onCompletionListener；streamType 为 AudioManager 的音频流
     */
    public static void playSound(Context context, String filePath, MediaPlayer.OnCompletionListener onCompletionListener, int streamType) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting returns the player to the idle state so the next playSound can set
                    // a new data source; returning false makes the player also call the completion
                    // listener.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // Reset stops any current clip and clears its source, since setDataSource only works
            // from the idle state.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(streamType);
            final MediaPlayer.OnCompletionListener completion = onCompletionListener;
            // Wrapped so isStart is cleared before the caller's own completion callback runs.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isStart = false;
                    if (completion != null) {
                        completion.onCompletion(mp);
                    }
                }
            });
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    isPause = false;
                    isStart = true;
                    if (mediaPlayerStartListener != null) {
                        mediaPlayerStartListener.OnStart();
                    }
                }
            });
            // A failing setDataSource or prepareAsync is only logged; no callback fires, so
            // isStart keeps its previous value.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "playSound: " + e.getMessage());
        }
    }

    public static void pause() {
        // Does nothing unless a clip is playing; isStart is cleared because playback has stopped.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
            isStart = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            // Frees the native player; the null reference makes the next playSound create a fresh
            // one with its error listener.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
