/*
 * Finds the AA transfer row's text, container and bottom views in source and assigns them to the
 * holder; unbind drops the holder and nulls the three fields, and throws if called twice.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class TransferAAViewHolder_ViewBinding implements Unbinder {

    private TransferAAViewHolder target;

    @UiThread
    public TransferAAViewHolder_ViewBinding(TransferAAViewHolder target, View source) {
        this.target = target;

        target.chatMsg40Text = Utils.findRequiredViewAsType(source, R.id.chat_msg_40_text, "field 'chatMsg40Text'", TextView.class);
        target.chatMsg40Container = Utils.findRequiredViewAsType(source, R.id.chat_msg_40_container, "field 'chatMsg40Container'", RelativeLayout.class);
        // Only the bottom id carries the sim_ prefix; a mismatch with the layout, or a view that
        // is not a TextView, makes this lookup throw IllegalStateException.
        target.simChatMsg40Bottom = Utils.findRequiredViewAsType(source, R.id.sim_chat_msg_40_bottom, "field 'simChatMsg40Bottom'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferAAViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatMsg40Text = null;
        target.chatMsg40Container = null;
        target.simChatMsg40Bottom = null;
    }

}
