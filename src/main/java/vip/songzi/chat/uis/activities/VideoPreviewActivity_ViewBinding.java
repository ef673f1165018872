/*
 * Binds VideoPreviewActivity's single videoPlayer field to the MyStandardGSYVideoPlayer with id
 * video_player using ButterKnife, and clears it again in unbind, which throws if called a second
 * time.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.view.MyStandardGSYVideoPlayer;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", MyStandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
