/*
 * Stand-in for small-video-record (mabeijianxi.camera.views.SurfaceVideoView), which Maven Central
 * does not serve. Written from the callers: a VideoView that also tells play/pause changes to an
 * OnPlayStateListener, can be released and reopened, sets the player volume and follows the
 * volume keys.
 */
package mabeijianxi.camera.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class SurfaceVideoView extends VideoView {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    private OnPlayStateListener playStateListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private boolean released;

    public SurfaceVideoView(Context context) {
        super(context);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        playStateListener = l;
    }

    @Override
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    @Override
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        released = false;
        super.setVideoURI(uri);
    }

    @Override
    public void start() {
        if (released) {
            reOpen();
        }
        super.start();
        if (playStateListener != null) {
            playStateListener.onStateChanged(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playStateListener != null) {
            playStateListener.onStateChanged(false);
        }
    }

    /** Sets the left and right volume of the player (0..1), once it is prepared. */
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
                // the player was released meanwhile
            }
        }
    }

    public boolean isRelease() {
        return released;
    }

    /** Opens the last video again after release() or the end of playback. */
    public void reOpen() {
        if (uri != null) {
            released = false;
            super.setVideoURI(uri);
        }
    }

    public void release() {
        stopPlayback();
        mediaPlayer = null;
        released = true;
    }

    /** The music stream's volume as a fraction (0..1) of its maximum. */
    public static float getSystemVolumn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return 0.5f;
        }
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0.5f : am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / max;
    }

    /** Volume keys: raise or lower the music stream and follow it in the player. */
    public void dispatchKeyEvent(Context context, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        }
        setVolume(getSystemVolumn(context));
    }
}
