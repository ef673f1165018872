/*
 * Assigns the card row's container, image and nick views from source to the holder; unbind
 * reverses this by nulling the three fields and dropping the holder, and it works only once.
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

public class PersonCardViewHolder_ViewBinding implements Unbinder {

    private PersonCardViewHolder target;

    @UiThread
    public PersonCardViewHolder_ViewBinding(PersonCardViewHolder target, View source) {
        this.target = target;

        target.simChatMsg28Container = Utils.findRequiredViewAsType(source, R.id.sim_chat_msg_28_container, "field 'simChatMsg28Container'", RelativeLayout.class);
        target.chatMsg28Img = Utils.findRequiredViewAsType(source, R.id.chat_msg_28_img, "field 'chatMsg28Img'", ImageView.class);
        // The nick field reads the sim_chat_msg_28_nick id while the image uses chat_msg_28_img,
        // so any changed layout id needs the matching string updated here.
        target.chatMsg28Nick = Utils.findRequiredViewAsType(source, R.id.sim_chat_msg_28_nick, "field 'chatMsg28Nick'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonCardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simChatMsg28Container = null;
        target.chatMsg28Img = null;
        target.chatMsg28Nick = null;
    }

}
