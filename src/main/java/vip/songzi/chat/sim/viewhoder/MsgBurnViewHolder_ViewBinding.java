/*
 * Fills the burn row's container and image fields from source by id, then on unbind detaches the
 * holder and nulls both fields; a second unbind throws IllegalStateException.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class MsgBurnViewHolder_ViewBinding implements Unbinder {

    private MsgBurnViewHolder target;

    @UiThread
    public MsgBurnViewHolder_ViewBinding(MsgBurnViewHolder target, View source) {
        this.target = target;

        // The container is looked up by sim_msg_31 rather than a _container id, and it must be a
        // RelativeLayout or the lookup throws.
        target.simMsg31Container = Utils.findRequiredViewAsType(source, R.id.sim_msg_31, "field 'simMsg31Container'", RelativeLayout.class);
        target.simMsg31Img = Utils.findRequiredViewAsType(source, R.id.sim_msg_31_img, "field 'simMsg31Img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgBurnViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simMsg31Container = null;
        target.simMsg31Img = null;
    }

}
