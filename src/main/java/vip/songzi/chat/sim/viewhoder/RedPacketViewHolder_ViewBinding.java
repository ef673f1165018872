/*
 * Pulls the red packet row's four views out of source by id into the holder's fields, and unbind
 * clears the same four and detaches the holder; adding a field needs a line in both places.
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

public class RedPacketViewHolder_ViewBinding implements Unbinder {
    private RedPacketViewHolder target;

    @UiThread
    public RedPacketViewHolder_ViewBinding(RedPacketViewHolder target, View source) {
        this.target = target;
        target.chatMsg17Container = Utils.findRequiredViewAsType(source, R.id.chat_msg_17_container, "field 'chatMsg17Container'", RelativeLayout.class);
        target.chatMsg17Text = Utils.findRequiredViewAsType(source, R.id.chat_msg_17_text, "field 'chatMsg17Text'", TextView.class);
        // The bottom text uses the sim_chat_msg_17_bottom id while the others use chat_msg_17_, so
        // each id must be copied exactly from the layout.
        target.chatMsg17Bottom = Utils.findRequiredViewAsType(source, R.id.sim_chat_msg_17_bottom, "field 'chatMsg17Bottom'", TextView.class);
        target.chatMsg17PacketSkin = Utils.findRequiredViewAsType(source, R.id.chat_msg_17_packet_skin, "field 'chatMsg17PacketSkin'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target here makes any further unbind throw at the check above.
        this.target = null;

        target.chatMsg17Container = null;
        target.chatMsg17Text = null;
        target.chatMsg17Bottom = null;
        target.chatMsg17PacketSkin = null;
    }
}
