/*
 * Looks up the image row's send progress, image and receive progress views by id and stores them
 * on the holder; unbind later nulls those fields so the holder stops referencing the views.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.plugins.CircularProgressView;

public class ImageViewHolder_ViewBinding implements Unbinder {
    private ImageViewHolder target;

    @UiThread
    public ImageViewHolder_ViewBinding(ImageViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field in the quoted string, when
        // the id is missing from source or the view has another type.
        target.progressSend = Utils.findRequiredViewAsType(source, R.id.sim_msg_3_progress_send, "field 'progressSend'", CircularProgressView.class);
        target.simMsg3ImgView = Utils.findRequiredViewAsType(source, R.id.sim_msg_3_img, "field 'simMsg3ImgView'", ImageView.class);
        target.progressRec = Utils.findRequiredViewAsType(source, R.id.sim_msg_3_progress_receive, "field 'progressRec'", CircularProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressSend = null;
        target.simMsg3ImgView = null;
        target.progressRec = null;
    }
}
