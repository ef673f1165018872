/*
 * Sets the row's icon and content fields from source by id and, on unbind, nulls both and drops
 * the holder so the binding cannot be reused.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class RedPacketRecViewHolder_ViewBinding implements Unbinder {
    private RedPacketRecViewHolder target;

    @UiThread
    public RedPacketRecViewHolder_ViewBinding(RedPacketRecViewHolder target, View source) {
        this.target = target;

        target.simMsg19Icon = Utils.findRequiredViewAsType(source, R.id.sim_msg_19_icon, "field 'simMsg19Icon'", ImageView.class);
        // Both lookups throw IllegalStateException if the id is absent from source or the view
        // found there has the wrong type.
        target.simMsg19Content = Utils.findRequiredViewAsType(source, R.id.sim_msg_19_content, "field 'simMsg19Content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketRecViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simMsg19Icon = null;
        target.simMsg19Content = null;
    }
}
