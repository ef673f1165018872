/*
 * Binds PlayActivity2's videoPlayer field to the layout view with id video_player, and clears the
 * field again on unbind.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.view.MyStandardGSYVideoPlayer;

public class PlayActivity2_ViewBinding implements Unbinder {
    private PlayActivity2 target;

    public PlayActivity2_ViewBinding(PlayActivity2 target) {
        // Uses the window's decor view as the root to search for the view.
        this(target, target.getWindow().getDecorView());
    }

    public PlayActivity2_ViewBinding(PlayActivity2 target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a MyStandardGSYVideoPlayer.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", MyStandardGSYVideoPlayer.class);
    }

    @Override
    public void unbind() {
        PlayActivity2 target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
    }
}
