/*
 * Binds and releases the views of a TransferViewHolder through ButterKnife. The constructor fills
 * five of the holder's fields from the item view, and unbind clears them and drops the holder
 * reference.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class TransferViewHolder_ViewBinding implements Unbinder {
    private TransferViewHolder target;

    @UiThread
    public TransferViewHolder_ViewBinding(TransferViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the given field when the id is missing
        // or the view has another type, so every one of these views must exist in the layout.
        target.chatMsg18Container = Utils.findRequiredViewAsType(source, R.id.chat_msg_18_container, "field 'chatMsg18Container'", RelativeLayout.class);
        target.chatMsg18Text = Utils.findRequiredViewAsType(source, R.id.chat_msg_18_text, "field 'chatMsg18Text'", TextView.class);
        target.chatMsg18Bottom = Utils.findRequiredViewAsType(source, R.id.sim_chat_msg_18_bottom, "field 'chatMsg18Bottom'", TextView.class);
        target.chatMsg18PacketSkin = Utils.findRequiredViewAsType(source, R.id.chat_msg_18_packet_skin, "field 'chatMsg18PacketSkin'", ImageView.class);
        target.chatMsg18Amount = Utils.findRequiredViewAsType(source, R.id.chat_msg_18_amount, "field 'chatMsg18Amount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferViewHolder target = this.target;
        // unbind may run only once per binding; a second call throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a failure while clearing still leaves this
        // binding marked as released.
        this.target = null;

        target.chatMsg18Container = null;
        target.chatMsg18Text = null;
        target.chatMsg18Bottom = null;
        target.chatMsg18PacketSkin = null;
        target.chatMsg18Amount = null;
    }
}
