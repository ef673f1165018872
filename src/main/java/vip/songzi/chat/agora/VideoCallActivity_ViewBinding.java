/*
 * Binds VideoCallActivity's view fields to the views of its layout and later releases them.
 * Construction looks up each id under the source view, checks the view's class and stores it in
 * the matching field of the target; unbind() sets those same fields to null and forgets the
 * target. An instance can unbind only once, and the field lists in both methods have to stay in
 * step with the activity's fields and the layout's ids.
 */
package vip.songzi.chat.agora;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class VideoCallActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); null afterwards marks the bindings as cleared.
   */
  private VideoCallActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public VideoCallActivity_ViewBinding(VideoCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if the id is absent under source or the view is not of
   * the given class; the quoted field name only feeds that error message.
   */
  public VideoCallActivity_ViewBinding(VideoCallActivity target, View source) {
    this.target = target;

    target.mainView = Utils.findRequiredViewAsType(source, R.id.activity_video_chat_view, "field 'mainView'", RelativeLayout.class);
    target.mRemoteContainer = Utils.findRequiredViewAsType(source, R.id.remote_video_view_container, "field 'mRemoteContainer'", RelativeLayout.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.video_call_title_container, "field 'mTitleContainer'", RelativeLayout.class);
    target.mCallNameTextview = Utils.findRequiredViewAsType(source, R.id.tv_call_name, "field 'mCallNameTextview'", TextView.class);
    target.localContainer = Utils.findRequiredViewAsType(source, R.id.local_video_view_container, "field 'localContainer'", FrameLayout.class);
    target.callProcessTextview = Utils.findRequiredViewAsType(source, R.id.text_call_process, "field 'callProcessTextview'", TextView.class);
    target.controlPanel = Utils.findRequiredViewAsType(source, R.id.control_panel, "field 'controlPanel'", RelativeLayout.class);
    target.controlCallPanel = Utils.findRequiredViewAsType(source, R.id.call_show_panel, "field 'controlCallPanel'", RelativeLayout.class);
    target.callCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_call_cancel, "field 'callCancelBtn'", TextView.class);
    // The id reads like a button's, but the view found must be a LinearLayout to match the field's
    // type.
    target.responsePanel = Utils.findRequiredViewAsType(source, R.id.btn_call_response, "field 'responsePanel'", LinearLayout.class);
    target.callRefuseBtn = Utils.findRequiredViewAsType(source, R.id.btn_call_refuse, "field 'callRefuseBtn'", TextView.class);
    target.callAcceptBtn = Utils.findRequiredViewAsType(source, R.id.btn_call_accept, "field 'callAcceptBtn'", TextView.class);
    target.modeSwitchBtn = Utils.findRequiredViewAsType(source, R.id.btn_mode_switch, "field 'modeSwitchBtn'", ImageView.class);
    target.speakerBtn = Utils.findRequiredViewAsType(source, R.id.btn_voice_speaker, "field 'speakerBtn'", ImageView.class);
    target.muteBtn = Utils.findRequiredViewAsType(source, R.id.btn_mute, "field 'muteBtn'", ImageView.class);
    target.videoDisableBtn = Utils.findRequiredViewAsType(source, R.id.btn_video_disable, "field 'videoDisableBtn'", ImageView.class);
    target.switchCameraBtn = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'switchCameraBtn'", ImageView.class);
    target.endCallBtn = Utils.findRequiredViewAsType(source, R.id.btn_end_call, "field 'endCallBtn'", ImageView.class);
    target.callTime = Utils.findRequiredViewAsType(source, R.id.tv_call_time, "field 'callTime'", TextView.class);
    target.controlNoticePanel = Utils.findRequiredViewAsType(source, R.id.control_notice_panel, "field 'controlNoticePanel'", RelativeLayout.class);
    target.noticeTipView = Utils.findRequiredViewAsType(source, R.id.notice_tip, "field 'noticeTipView'", TextView.class);
    target.noticeRefuseBtn = Utils.findRequiredViewAsType(source, R.id.btn_notice_refuse, "field 'noticeRefuseBtn'", TextView.class);
    target.noticeAcceptBtn = Utils.findRequiredViewAsType(source, R.id.btn_notice_accept, "field 'noticeAcceptBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared before the fields are nulled.
    VideoCallActivity target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, so code in the activity must not use
    // these fields after unbinding.
    target.mainView = null;
    target.mRemoteContainer = null;
    target.mTitleContainer = null;
    target.mCallNameTextview = null;
    target.localContainer = null;
    target.callProcessTextview = null;
    target.controlPanel = null;
    target.controlCallPanel = null;
    target.callCancelBtn = null;
    target.responsePanel = null;
    target.callRefuseBtn = null;
    target.callAcceptBtn = null;
    target.modeSwitchBtn = null;
    target.speakerBtn = null;
    target.muteBtn = null;
    target.videoDisableBtn = null;
    target.switchCameraBtn = null;
    target.endCallBtn = null;
    target.callTime = null;
    target.controlNoticePanel = null;
    target.noticeTipView = null;
    target.noticeRefuseBtn = null;
    target.noticeAcceptBtn = null;
  }
}
