/*
 * Resolves the confirmation row's five views from source by id into the holder; unbind reverses
 * this by clearing the same five fields and detaching the holder, so each binding is used once.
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

public class TransferConfirmViewHolder_ViewBinding implements Unbinder {

    private TransferConfirmViewHolder target;

    @UiThread
    public TransferConfirmViewHolder_ViewBinding(TransferConfirmViewHolder target, View source) {
        this.target = target;

        target.chatMsg20Container = Utils.findRequiredViewAsType(source, R.id.chat_msg_20_container, "field 'chatMsg20Container'", RelativeLayout.class);
        target.chatMsg20Text = Utils.findRequiredViewAsType(source, R.id.chat_msg_20_text, "field 'chatMsg20Text'", TextView.class);
        // The bottom view's id uses sim_chat_msg_20_bottom while its neighbours use chat_msg_20_,
        // so the ids must match the layout name for name or this throws IllegalStateException.
        target.chatMsg20Bottom = Utils.findRequiredViewAsType(source, R.id.sim_chat_msg_20_bottom, "field 'chatMsg20Bottom'", TextView.class);
        target.chatMsg20PacketSkin = Utils.findRequiredViewAsType(source, R.id.chat_msg_20_packet_skin, "field 'chatMsg20PacketSkin'", ImageView.class);
        target.chatMsg20Amount = Utils.findRequiredViewAsType(source, R.id.chat_msg_20_amount, "field 'chatMsg20Amount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferConfirmViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind fail fast at the check above.
        this.target = null;

        target.chatMsg20Container = null;
        target.chatMsg20Text = null;
        target.chatMsg20Bottom = null;
        target.chatMsg20PacketSkin = null;
        target.chatMsg20Amount = null;
    }

}
