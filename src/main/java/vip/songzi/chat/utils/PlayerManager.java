/*
 * Plays one audio source at a time through a single shared MediaPlayer and routes its sound
 * between loudspeaker, earpiece and wired headset through AudioManager. play resets the player and
 * prepares the source asynchronously. Once prepared, it starts from zero and launches a Timer
 * whose task samples the position and posts it to a Handler, which forwards it to
 * PlayCallback.onRefreshProgress. The filePath and callback from the last play call are kept so
 * the speaker and earpiece switches can stop and replay the same source, so play must run before
 * those switches.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import vip.songzi.chat.app.App;

public class PlayerManager {
    /**
     * These constants are only recorded in currentMode and returned by getCurrentMode; the actual
     * routing is done by the AudioManager calls in the change methods.
     */
    public static final int MODE_SPEAKER = 0;
    public static final int MODE_HEADSET = 1;
    public static final int MODE_EARPIECE = 2;
    private static PlayerManager playerManager;
    private android.media.AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private Context context;
    /**
     * Set only by pause and cleared only by resume, so resume does nothing unless pause really
     * paused a playing player.
     */
    private boolean isPause = false;
    private int currentMode = MODE_SPEAKER;
    private Timer timer = null;
    /**
     * Last sampled playback position in milliseconds, written by the timer thread, seekTo, play
     * and the stop methods.
     */
    private int currentPosition = 0;
    /**
     * Kept from the last play call so the mode switches can replay the same source with the same
     * callback.
     */
    private String filePath;
    private PlayCallback callback;
    /**
     * Created without a Looper, so it is bound to the thread that constructs the manager (the
     * first caller of getManager), and progress callbacks run there rather than on the Timer
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1111 is the code the timer task uses for progress messages; other codes are ignored.
            if (msg.what == 1111 && msg != null) {
                callback.onRefreshProgress(currentPosition);
            }

        }
    };

    /**
     * Routing is set once here: the player targets the music stream and the AudioManager gets
     * communication mode with the speakerphone on, matching the MODE_SPEAKER default.
     */
    private PlayerManager() {
        context = App.getInstance();
        initMediaPlayer();
        initAudioManager();
    }


    public static PlayerManager getManager() {
        if (playerManager == null) {
            synchronized (PlayerManager.class) {
                playerManager = new PlayerManager();
            }
        }
        return playerManager;
    }

    private void initMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAudioManager() {
        try {
            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // API 11 and later use MODE_IN_COMMUNICATION; older releases fall back to
            // MODE_IN_CALL.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the progress timer after a 200 ms delay; callers cancel any earlier timer first. The
     * period in milliseconds is 6 for tracks under a second, otherwise 6 + 6 * seconds below five
     * seconds and 6 + 4 * seconds from five seconds up, where seconds counts whole seconds beyond
     * the first.
     */
    private void getTime() {
        timer = new Timer();
        int count = 6;
        if (mediaPlayer.getDuration() >= 1000) {
            // Example: duration 3000 gives seconds 2 and, being under 5000, a period of 18 ms;
            // duration 10000 gives seconds 9 and a period of 42 ms.
            int seconds = (mediaPlayer.getDuration() - 1000) / 1000;
            if (mediaPlayer.getDuration() >= 5000) {
                count = 6 + 4 * seconds;
            } else {
                count = 6 + 6 * seconds;
            }
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i("061901", "run: ====currentPosition==" + currentPosition + "=====CurrentPosition==" + mediaPlayer.getCurrentPosition() + "======getDuration==" + mediaPlayer.getDuration());
                // Once the position reaches the duration or the player stops playing (pause, stop,
                // completion), the timer is cancelled, but the rest of this run still executes, so
                // one last update is posted.
                if (currentPosition >= mediaPlayer.getDuration() || !mediaPlayer.isPlaying()) {
                    currentPosition = 0;
                    timer.cancel();
                }

                currentPosition = mediaPlayer.getCurrentPosition();
                Message msg = new Message();
                msg.obj = "1";
                msg.what = 1111;
                handler.sendMessage(msg);

            }
        }, 200, count);
    }

    /**
     * Replaces the source on the shared player and cancels the previous progress timer; playback
     * itself begins later in onPrepared.
     */
    public void play(String filePath, PlayCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
        try {
            // On the first call no timer exists yet; the resulting exception is caught and printed
            // so setup continues.
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // reset returns the player to the idle state so setDataSource is accepted whatever
            // state it was in before.
            mediaPlayer.reset();
            Uri uri = Uri.parse(filePath);
            if (uri == null) {
                callback.onComplete();
            }
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback always starts from zero, so a replay after a mode switch restarts
                    // the source.
                    callback.onPrepared();
                    currentPosition = 0;
                    mediaPlayer.seekTo(currentPosition);
                    mediaPlayer.start();
                    getTime();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    callback.onComplete();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false leaves the error unhandled, and MediaPlayer then calls the
                    // completion listener, so the caller still receives onComplete.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * The next timer tick overwrites currentPosition with the player's own value.
     */
    public void seekTo(int currentPosition) {
        try {
            this.currentPosition = currentPosition;
            mediaPlayer.seekTo(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a playing player is paused; the timer is not cancelled here but cancels itself on its
     * next tick because isPlaying is then false.
     */
    public void pause() {
        if (isPlaying()) {
            isPause = true;
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts the player and a fresh progress timer, cancelling any earlier one first.
     */
    public void resume() {
        if (isPause) {
            isPause = false;
            try {
                mediaPlayer.start();
                if (timer != null) {
                    timer.cancel();
                }
                getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Stops without onStop, routes audio to the earpiece and replays the last source from the
     * start.
     */
    public void changeToEarpieceMode() {
        currentMode = MODE_EARPIECE;
        stopInside();
        changeToReceiverNoStop();
        this.play(this.filePath, this.callback);
    }

    /**
     * Unlike the speaker and earpiece switches, this neither stops nor restarts playback; it only
     * turns the speakerphone off.
     */
    public void changeToHeadsetMode() {
        try {
            currentMode = MODE_HEADSET;
            audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeToSpeakerMode() {
        currentMode = MODE_SPEAKER;
        stopInside();
        changeToSpeakerNoStop();
        this.play(this.filePath, this.callback);
    }

    public void changeToSpeakerNoStop() {
        try {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 不停止播放的情况把播放器从扬声器转换为听筒播放
     */
    public void changeToReceiverNoStop() {
        // The volume is set to 70% of the stream maximum, truncated: a maximum of 15 gives (int)
        // 10.5 = 10. API 11 and later adjust the music stream, older releases the ring stream.
        try {
            audioManager.setSpeakerphoneOn(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.7),
                        0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_RING,
                        (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) * 0.7),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重置播放模式（扬声器与耳机）
     */
    public void resetPlayMode() {
        // A connected wired headset keeps playback running; otherwise speaker mode stops and
        // replays the last source.
        if (audioManager.isWiredHeadsetOn())
            changeToHeadsetMode();
        else
            changeToSpeakerMode();
    }

    public void raiseVolume() {
        try {
            // Raising is skipped at the maximum and lowering at zero; FLAG_SHOW_UI shows the
            // system volume panel.
            if (audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC) < audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void lowerVolume() {
        try {
            if (audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currentPosition is always reset, but the player is stopped, reset and onStop sent only while
     * it is playing; a paused player is left as it is.
     */
    public void stop() {
        currentPosition = 0;
        if (isPlaying()) {
            try {
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.stop();
                callback.onStop();
                mediaPlayer.reset();
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as stop but without onStop, for the mode switches that replay right after; only
     * IllegalStateException is caught.
     */
    public void stopInside() {
        if (isPlaying()) {
            currentPosition = 0;
            try {
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.stop();
                mediaPlayer.reset();
                timer.cancel();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports false when the player is missing or isPlaying throws, so it serves as a guard
     * without a try at the call site.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * onStop comes only from stop, and onRefreshProgress carries the position in milliseconds,
     * delivered on the handler's thread.
     */
    public interface PlayCallback {
        void onPrepared();

        void onComplete();

        void onStop();

        void onRefreshProgress(int progress);
    }

}
