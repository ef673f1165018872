/*
 * Binds the views of the group video call screen into the fields of VideoCallGroupActivity and
 * clears them again, using the same Butter Knife pattern as the one-to-one call binding. All
 * lookups happen once, in the constructor, against a root view, and each result is cast to the
 * field's declared type. unbind reverses this by detaching the activity and nulling each field the
 * constructor set. A binding can be unbound only once.
 */
package vip.songzi.chat.agora.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.VideoGridContainer;

public class VideoCallGroupActivity_ViewBinding implements Unbinder {
  private VideoCallGroupActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be inflated
   * when this binding is created.
   */
  public VideoCallGroupActivity_ViewBinding(VideoCallGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoCallGroupActivity_ViewBinding(VideoCallGroupActivity target, View source) {
    this.target = target;

    // Lookup by id with a checked cast. Butter Knife's Utils throws IllegalStateException quoting
    // the field description when the view is missing, and it reports a type mismatch the same way.
    target.simGroupAvMember = Utils.findRequiredViewAsType(source, R.id.sim_group_av_member, "field 'simGroupAvMember'", RelativeLayout.class);
    target.simGroupAvChatHead = Utils.findRequiredViewAsType(source, R.id.sim_group_av_chat_head, "field 'simGroupAvChatHead'", ImageView.class);
    target.simGroupAvChatTitle = Utils.findRequiredViewAsType(source, R.id.sim_group_av_chat_title, "field 'simGroupAvChatTitle'", TextView.class);
    // The member list is typed as the support-library RecyclerView, so the layout must declare
    // that class. The AndroidX RecyclerView is a separate class and would fail the cast.
    target.simGroupAvCallMember = Utils.findRequiredViewAsType(source, R.id.sim_group_av_call_member, "field 'simGroupAvCallMember'", RecyclerView.class);
    target.simGroupAvRequest = Utils.findRequiredViewAsType(source, R.id.sim_group_av_request, "field 'simGroupAvRequest'", RelativeLayout.class);
    target.simGroupAvBtnMute = Utils.findRequiredViewAsType(source, R.id.sim_group_av_btn_mute, "field 'simGroupAvBtnMute'", ImageView.class);
    target.simGroupAvBtnSpeaker = Utils.findRequiredViewAsType(source, R.id.sim_group_av_btn_speaker, "field 'simGroupAvBtnSpeaker'", ImageView.class);
    target.simGroupAvBtnCamera = Utils.findRequiredViewAsType(source, R.id.sim_group_av_btn_camera, "field 'simGroupAvBtnCamera'", ImageView.class);
    target.simGroupAvBtnEndCall = Utils.findRequiredViewAsType(source, R.id.sim_group_av_btn_end_call, "field 'simGroupAvBtnEndCall'", ImageView.class);
    target.simGroupAvBtnAccept = Utils.findRequiredViewAsType(source, R.id.sim_group_av_btn_accept, "field 'simGroupAvBtnAccept'", ImageView.class);
    target.simGroupAvController = Utils.findRequiredViewAsType(source, R.id.sim_group_av_controller, "field 'simGroupAvController'", LinearLayout.class);
    // Typed as the app's own VideoGridContainer, so the layout must use that class, or a subclass,
    // under this id for the cast to pass.
    target.simGroupAvContainer = Utils.findRequiredViewAsType(source, R.id.sim_group_av_container, "field 'simGroupAvContainer'", VideoGridContainer.class);
    target.simGroupAvBtnCameraSwitch = Utils.findRequiredViewAsType(source, R.id.sim_group_av_btn_camera_switch, "field 'simGroupAvBtnCameraSwitch'", ImageView.class);
    target.simGroupAvBtnCameraSwitchContainer = Utils.findRequiredViewAsType(source, R.id.sim_group_av_btn_camera_switch_container, "field 'simGroupAvBtnCameraSwitchContainer'", LinearLayout.class);
    // The field and id names differ here: this text view is found under
    // sim_group_av_btn_camera_text.
    target.simGroupAvBtnCameraSwitchText = Utils.findRequiredViewAsType(source, R.id.sim_group_av_btn_camera_text, "field 'simGroupAvBtnCameraSwitchText'", TextView.class);
    target.simGroupAvCallContainer = Utils.findRequiredViewAsType(source, R.id.sim_group_av_call_container, "field 'simGroupAvCallContainer'", LinearLayout.class);
    target.simGroupAvControllerCalling = Utils.findRequiredViewAsType(source, R.id.sim_group_av_controller_calling, "field 'simGroupAvControllerCalling'", LinearLayout.class);
    target.imgV_minimize = Utils.findRequiredViewAsType(source, R.id.imgV_minimize, "field 'imgV_minimize'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoCallGroupActivity target = this.target;
    // Guards against a repeated unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simGroupAvMember = null;
    target.simGroupAvChatHead = null;
    target.simGroupAvChatTitle = null;
    target.simGroupAvCallMember = null;
    target.simGroupAvRequest = null;
    target.simGroupAvBtnMute = null;
    target.simGroupAvBtnSpeaker = null;
    target.simGroupAvBtnCamera = null;
    target.simGroupAvBtnEndCall = null;
    target.simGroupAvBtnAccept = null;
    target.simGroupAvController = null;
    target.simGroupAvContainer = null;
    target.simGroupAvBtnCameraSwitch = null;
    target.simGroupAvBtnCameraSwitchContainer = null;
    target.simGroupAvBtnCameraSwitchText = null;
    target.simGroupAvCallContainer = null;
    target.simGroupAvControllerCalling = null;
    // From here on the activity's view fields are null, so callbacks that run after unbind must
    // not dereference them.
    target.imgV_minimize=null;
  }
}
