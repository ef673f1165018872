/*
 * Connects twelve view fields of an AudioRecorderFragment to views found by id under a root view,
 * and later clears them. The constructor looks up each id and casts the view to the declared type,
 * failing at once if a view is missing or of another type. unbind nulls every field and the stored
 * target, so it may run only once per binding, and the fields must not be used after it.
 */
package vip.songzi.chat.sim.plugins;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * Keeps the target between the constructor and unbind; a null value after unbind marks the binding
 * as spent.
 */
public class AudioRecorderFragment_ViewBinding implements Unbinder {
    private AudioRecorderFragment target;

    @UiThread
    public AudioRecorderFragment_ViewBinding(AudioRecorderFragment target) {
        // Passes the target itself as the View to search, which requires AudioRecorderFragment to
        // be a View.
        this(target, target);
    }

    @UiThread
    public AudioRecorderFragment_ViewBinding(AudioRecorderFragment target, View source) {
        this.target = target;

        // Each lookup names its field in the message string, so a missing or wrongly typed view
        // fails with an exception that identifies the field that could not be bound.
        target.simAudioRecorderLeft = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_left, "field 'simAudioRecorderLeft'", LinearLayout.class);
        target.simAudioRecorderBg = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_bg, "field 'simAudioRecorderBg'", RelativeLayout.class);
        target.simAudioRecorderLeftImg = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_left_img, "field 'simAudioRecorderLeftImg'", ImageView.class);
        target.simAudioRecorderMiddleTitle = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_middle_title, "field 'simAudioRecorderMiddleTitle'", TextView.class);
        target.simAudioRecorderMiddleTime = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_middle_time, "field 'simAudioRecorderMiddleTime'", TextView.class);
        target.simAudioRecorderBottomCancel = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_bottom_cancel, "field 'simAudioRecorderBottomCancel'", TextView.class);
        target.simAudioRecorderBottomSend = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_bottom_send, "field 'simAudioRecorderBottomSend'", TextView.class);
        target.simAudioRecorderMiddleButton = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_middle_button, "field 'simAudioRecorderMiddleButton'", RelativeLayout.class);
        target.simAudioRecorderMiddleButtonImg = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_middle_button_img, "field 'simAudioRecorderMiddleButtonImg'", ImageView.class);
        target.simAudioRecorderBottom = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_bottom, "field 'simAudioRecorderBottom'", LinearLayout.class);
        target.simAudioRecorderRightImg = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_right_img, "field 'simAudioRecorderRightImg'", ImageView.class);
        target.simAudioRecorderRight = Utils.findRequiredViewAsType(source, R.id.sim_audio_recorder_right, "field 'simAudioRecorderRight'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioRecorderFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind reaches the check above.
        this.target = null;

        // Nulling the fields drops the target's references to the views, so code that touches them
        // after unbind gets a NullPointerException.
        target.simAudioRecorderLeft = null;
        target.simAudioRecorderBg = null;
        target.simAudioRecorderLeftImg = null;
        target.simAudioRecorderMiddleTitle = null;
        target.simAudioRecorderMiddleTime = null;
        target.simAudioRecorderBottomCancel = null;
        target.simAudioRecorderBottomSend = null;
        target.simAudioRecorderMiddleButton = null;
        target.simAudioRecorderMiddleButtonImg = null;
        target.simAudioRecorderBottom = null;
        target.simAudioRecorderRightImg = null;
        target.simAudioRecorderRight = null;
    }
}
