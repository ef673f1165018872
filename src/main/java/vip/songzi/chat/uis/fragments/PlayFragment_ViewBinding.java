/*
 * Assigns PlayFragment's friendVideo from the root view by id and clears it on unbind. A second
 * unbind throws IllegalStateException.
 */
package vip.songzi.chat.uis.fragments;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PlayFragment_ViewBinding implements Unbinder {
  private PlayFragment target;

  @UiThread
  public PlayFragment_ViewBinding(PlayFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view is not a GLSurfaceView.
    target.friendVideo = Utils.findRequiredViewAsType(source, R.id.friendVideo, "field 'friendVideo'", GLSurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendVideo = null;
  }
}
