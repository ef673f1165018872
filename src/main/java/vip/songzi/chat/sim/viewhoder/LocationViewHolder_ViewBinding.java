/*
 * Binds the location row's three views from source into the holder's public fields and clears them
 * again on unbind; each instance serves one holder and one unbind.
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

public class LocationViewHolder_ViewBinding implements Unbinder {
    private LocationViewHolder target;

    @UiThread
    public LocationViewHolder_ViewBinding(LocationViewHolder target, View source) {
        // The holder is kept so unbind can reach the same fields later; it is the only state this
        // class has.
        this.target = target;

        target.simChatMsg29Container = Utils.findRequiredViewAsType(source, R.id.sim_chat_msg_29_container, "field 'simChatMsg29Container'", RelativeLayout.class);
        target.chatMsg29Img = Utils.findRequiredViewAsType(source, R.id.chat_msg_29_img, "field 'chatMsg29Img'", ImageView.class);
        target.chatMsg29Address = Utils.findRequiredViewAsType(source, R.id.chat_msg_29_address, "field 'chatMsg29Address'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the null check above and throw, instead
        // of nulling the fields again.
        this.target = null;

        target.simChatMsg29Container = null;
        target.chatMsg29Img = null;
        target.chatMsg29Address = null;
    }
}
