/*
 * Bound service that plays one audio URL at a time through a shared MediaPlayer and manages audio
 * focus and the phone's audio mode around it. A client binds, receives an AudioBuilder, and calls
 * setPlayMode first; that call stores the AudioManager and Handler, saves the current mode and
 * speakerphone state, and picks communication or normal mode. playMusic, pauseMusic, seekMusic and
 * the position queries then act on the player. Completion, stopMusic and resetUserSet put the
 * saved mode and speaker state back. playUrl marks whether a track is loaded, and switching/cur
 * carry the position across switchMode.
 */
package vip.songzi.chat.sim.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import vip.songzi.chat.tools.LogHelper;

public class AudioService extends Service {
    private static final String TAG = "AudioService";

    /**
     * Replaced with a new player by playMusic when isPlaying throws IllegalStateException, and by
     * switchMode.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Non-empty from playMusic until completion, stop or a failed load. isMediaPlaying and the
     * focus listener read it.
     */
    private String playUrl = "";
    /**
     * Position saved by switchMode and reported by getCurrentPosition while switching is true.
     */
    private int cur;
    private AudioManager audioManager;
    /**
     * Speakerphone state read in setPlayMode, written back on completion, stop and reset.
     */
    private boolean isSpeakerOn = false;
    private boolean switching = false;
    private boolean currentSpeakOn = false;
    /**
     * Audio mode in effect before setPlayMode changed it.
     */
    private int currentMode;
    /**
     * Set by onDestroy and cleared on bind. While set, focus changes leave the player alone.
     */
    private boolean hasShutdown = false;
    /**
     * True once playMusic has got as far as setting a data source. Guards getDuration,
     * getCurrentPosition and stop, which need an initialised player.
     */
    private boolean hasInit = false;
    private Handler mHandler;
    /**
     * Handles three focus changes. A transient loss pauses, a regain resumes only a paused player
     * with a track loaded, and a permanent loss pauses a playing one. IllegalStateException from a
     * player in a bad state is logged.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            try {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    Log.d(TAG, "onAudioFocusChange: " + (hasShutdown ? "服务已经停止" : "正在运行"));
                    if (!hasShutdown && mediaPlayer != null && (mediaPlayer.isPlaying() || TextUtils.isEmpty(playUrl))) {
                        mediaPlayer.pause();
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    Log.d(TAG, "onAudioFocusChange: " + (hasShutdown ? "服务已经停止" : "正在运行"));
                    if (!hasShutdown && mediaPlayer != null && !mediaPlayer.isPlaying() && !TextUtils.isEmpty(playUrl)) {
                        mediaPlayer.start();
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    Log.d(TAG, "onAudioFocusChange: " + (hasShutdown ? "服务已经停止" : "正在运行"));
                    if (!hasShutdown && mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                LogHelper.save(e);
            }
        }
    };
    /**
     * Built only on API 26 and later; it stays null on older devices, which use the listener-based
     * focus calls instead.
     */
    private AudioFocusRequest mFocusRequest;
    AudioAttributes mPlaybackAttributes;

    public AudioService() {
    }

    public class AudioBuilder extends Binder {
        /**
         * Must run before playMusic, which uses audioManager and, on API 26+, mFocusRequest from
         * here. It also clears playUrl and any switch state.
         */
        public void setPlayMode(boolean speakOn, AudioManager audioManager, Handler handler) {
            try {
                playUrl = "";
                AudioService.this.audioManager = audioManager;
                mHandler = handler;
                switching = false;
                cur = 0;
                currentSpeakOn = speakOn;
                // Saved before the mode change, so this is the mode that stopMusic, resetUserSet
                // and onCompletion restore.
                currentMode = AudioService.this.audioManager.getMode();
                isSpeakerOn = AudioService.this.audioManager.isSpeakerphoneOn();

                // AudioFocusRequest and setAudioAttributes need API 26. Below it, only the mode is
                // set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // speakOn true routes playback as voice communication in
                    // MODE_IN_COMMUNICATION. False uses normal mode with media attributes.
                    if (speakOn) {
                        AudioService.this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        mPlaybackAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                    } else {
                        AudioService.this.audioManager.setMode(AudioManager.MODE_NORMAL);
                        mPlaybackAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                    }
                    // Asks for exclusive transient focus. Because delayed gain is accepted, a
                    // later grant arrives as AUDIOFOCUS_GAIN on mHandler's thread and resumes a
                    // loaded track.
                    mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                            .setAudioAttributes(mPlaybackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(afChangeListener, mHandler)
                            .build();
                    mediaPlayer.setAudioAttributes(mPlaybackAttributes);
                } else {
                    if (speakOn) {
                        AudioService.this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    } else {
                        AudioService.this.audioManager.setMode(AudioManager.MODE_NORMAL);
                    }
                }
                Log.d(TAG, "setPlayMode: 当前模式" + currentMode + " speak:" + (isSpeakerOn ? "on" : "off"));
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
            }
        }

        /**
         * Pauses any current track, records the URL, requests focus, then reloads and prepares the
         * player synchronously. startPos is in milliseconds and is only used when positive.
         */
        public void playMusic(String url, final int startPos) {
            boolean currentStatus = false;
            try {
                // isPlaying throws IllegalStateException on a released or broken player. The
                // player is then rebuilt with the saved attributes, for example after stopMusic
                // released it.
                currentStatus = mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mPlaybackAttributes != null) {
                    mediaPlayer.setAudioAttributes(mPlaybackAttributes);
                }
            }

            if (currentStatus)
                mediaPlayer.pause();

            playUrl = url;

            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioManager.requestAudioFocus(mFocusRequest);
                } else {
                    audioManager.requestAudioFocus(afChangeListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                }

                // reset returns the player to idle so a new data source is accepted whether it was
                // playing, paused or completed.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);

                if (!hasInit)
                    hasInit = true;

                mediaPlayer.prepare();
                // Playback starts from the prepared callback: seek to startPos, clear switching,
                // then start.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (startPos > 0)
                            mp.seekTo(startPos);

                        if (switching)
                            switching = false;

                        mp.start();
                    }
                });
                // When a track ends, this gives focus back, rewinds, and clears playUrl so
                // isMediaPlaying turns false. It also restores the mode and speakerphone state
                // saved by setPlayMode.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            audioManager.abandonAudioFocusRequest(mFocusRequest);
                        } else {
                            audioManager.abandonAudioFocus(afChangeListener);
                        }
                        mediaPlayer.seekTo(0);

                        playUrl = "";

                        if (switching)
                            switching = false;

                        audioManager.setMode(currentMode);
                        audioManager.setSpeakerphoneOn(isSpeakerOn);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
                playUrl = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (audioManager != null && mFocusRequest != null)
                        audioManager.abandonAudioFocusRequest(mFocusRequest);
                } else if (audioManager != null) {
                    audioManager.abandonAudioFocus(afChangeListener);
                }
            }
        }

        /**
         * True while a track is loaded, paused or not, so it means loaded rather than audible.
         */
        public boolean isMediaPlaying() {
            return !TextUtils.isEmpty(playUrl);
        }

        /**
         * Reports false during switchMode and when the player throws, so a restart in progress
         * never looks paused.
         */
        public boolean isMediaPause() {
            try {
                return !switching && !mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
                return false;
            }
        }

        /**
         * Returns 0 before any data source was set, and the saved cur while switching, because the
         * player is being replaced then.
         */
        public int getCurrentPosition() {
            try {
                return hasInit ? (switching ? cur : mediaPlayer.getCurrentPosition()) : 0;
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
                return 0;
            }
        }

        /**
         * Toggles playback. A playing track is paused after giving focus back; a paused one asks
         * for focus and starts again.
         */
        public void pauseMusic() {
            try {
                if (mediaPlayer.isPlaying()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        audioManager.abandonAudioFocusRequest(mFocusRequest);
                    } else {
                        audioManager.abandonAudioFocus(afChangeListener);
                    }
                    mediaPlayer.pause();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        audioManager.requestAudioFocus(mFocusRequest);
                    } else {
                        audioManager.requestAudioFocus(afChangeListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request exclusive transient focus.
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                    }
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
            }
        }

        /**
         * Releases the player without replacing it, clears playUrl, gives back focus and restores
         * the saved mode and speaker state. The next playMusic builds a new player after isPlaying
         * throws.
         */
        public void stopMusic() {
            try {
                if (mediaPlayer != null) {
                    if (hasInit) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                    }
                    mediaPlayer.release();
                }

                playUrl = "";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioManager.abandonAudioFocusRequest(mFocusRequest);
                } else {
                    audioManager.abandonAudioFocus(afChangeListener);
                }

                playUrl = "";
                if (switching)
                    switching = false;

                audioManager.setMode(currentMode);
                audioManager.setSpeakerphoneOn(isSpeakerOn);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
            }
        }

        /**
         * Pauses before seeking, so playback stays paused after the seek until pauseMusic toggles
         * it back.
         */
        public void seekMusic(int pos) {
            try {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();

                mediaPlayer.seekTo(pos);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
            }
        }

        /**
         * Duration in milliseconds, or 0 before a data source was set or on error.
         */
        public int getMediaMax() {
            int pos = 0;
            try {
                pos = hasInit ? mediaPlayer.getDuration() : 0;
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
            }
            return pos;
        }

        /**
         * Restarts the loaded track at its current position in the opposite mode. switching stays
         * true until the new player is prepared, stopped or completes.
         */
        @Deprecated
        public void switchMode() {
            try {
                switching = true;
                // For a playing track this pauses it and gives up focus before the position is
                // read.
                pauseMusic();

                cur = mediaPlayer.getCurrentPosition();

                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;

                mediaPlayer = new MediaPlayer();

                // Goes the opposite way to the current setting: false moves to communication mode,
                // true back to normal mode, with matching attributes on API 26+.
                if (!currentSpeakOn) {//来电模式
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mPlaybackAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                    }
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mPlaybackAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                            .setAudioAttributes(mPlaybackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(afChangeListener, mHandler)
                            .build();
                    mediaPlayer.setAudioAttributes(mPlaybackAttributes);
                }

                currentSpeakOn = !currentSpeakOn;

                // Set after the flip. For example, starting from speakOn true, the mode goes
                // normal, currentSpeakOn becomes false and the speakerphone is turned on.
                audioManager.setSpeakerphoneOn(!currentSpeakOn);

                playMusic(playUrl, cur);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
            }

        }

        /**
         * Releases the player only if a source was set, then restores the saved mode and speaker
         * state. Unlike stopMusic it keeps playUrl and requests focus instead of abandoning it.
         */
        public void resetUserSet() {
            try {
                if (mediaPlayer != null) {
                    if (hasInit && mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                    }
                }
                Log.d(TAG, "setPlayMode: 恢复模式" + currentMode + " speak:" + (isSpeakerOn ? "on" : "off"));

                audioManager.setMode(currentMode);
                audioManager.setSpeakerphoneOn(isSpeakerOn);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioManager.requestAudioFocus(mFocusRequest);
                } else {
                    audioManager.requestAudioFocus(afChangeListener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request exclusive transient focus.
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.save(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the focus listener from acting on the player after the service is destroyed.
        hasShutdown = true;
        hasInit = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        hasShutdown = false;
        hasInit = false;
        return new AudioBuilder();
    }

}
