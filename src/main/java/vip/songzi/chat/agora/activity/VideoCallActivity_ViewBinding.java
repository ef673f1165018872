/*
 * Binds the fields of the one-to-one video call activity to the views of its inflated layout, and
 * releases them again, following the Butter Knife Unbinder pattern. A constructor finds each view
 * by resource id under a root view, casts it to the field's type and stores it straight into the
 * activity's package-visible field. unbind then drops the activity reference and nulls each field
 * the constructor set. The activity's content view must be in place before the binding is built,
 * and unbind succeeds only once per binding.
 */
package vip.songzi.chat.agora.activity;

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
   * Activity whose fields are filled. It is held until unbind, which sets it to null so that a
   * repeated unbind can be detected.
   */
  private VideoCallActivity target;

  /**
   * Convenience form that uses the window's decor view as the lookup root, so every id searched
   * below must be inside the activity's inflated layout.
   */
  public VideoCallActivity_ViewBinding(VideoCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs the lookups against any view that contains the layout, which lets the binding work
   * from a root other than the decor view.
   */
  public VideoCallActivity_ViewBinding(VideoCallActivity target, View source) {
    this.target = target;

    // Each lookup is required. Butter Knife's Utils throws an IllegalStateException that quotes
    // the field description when the id is absent, and it reports the same description if the
    // found view is not of the requested class.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.activity_video_chat_view, "field 'mainView'", RelativeLayout.class);
    target.mRemoteContainer = Utils.findRequiredViewAsType(source, R.id.remote_video_view_container, "field 'mRemoteContainer'", RelativeLayout.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.video_call_title_container, "field 'mTitleContainer'", RelativeLayout.class);
    target.mCallNameTextview = Utils.findRequiredViewAsType(source, R.id.tv_call_name, "field 'mCallNameTextview'", TextView.class);
    target.localContainer = Utils.findRequiredViewAsType(source, R.id.local_video_view_container, "field 'localContainer'", FrameLayout.class);
    target.callProcessTextview = Utils.findRequiredViewAsType(source, R.id.text_call_process, "field 'callProcessTextview'", TextView.class);
    target.controlPanel = Utils.findRequiredViewAsType(source, R.id.control_panel, "field 'controlPanel'", RelativeLayout.class);
    target.controlCallPanel = Utils.findRequiredViewAsType(source, R.id.call_show_panel, "field 'controlCallPanel'", RelativeLayout.class);
    target.callCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_call_cancel, "field 'callCancelBtn'", TextView.class);
    // The response panel is found under the btn_call_response id but typed as LinearLayout, so the
    // layout element with that id must be a LinearLayout or a subclass, or binding fails.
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
    target.imgV_minimize = Utils.findRequiredViewAsType(source, R.id.imgV_minimize, "field 'imgV_minimize'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoCallActivity target = this.target;
    // A second unbind on the same binding fails here, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    // After this the activity's view fields are null, so any code that reaches them after unbind
    // has to check for null first.
    target.imgV_minimize=null;
  }
}
