/*
 * Fills the view fields of this adapter's FromAaViewHolder from one item layout and clears them on
 * unbind. Each view is found by id under the given root and stored on the holder. unbind then
 * nulls every one of those fields once. Unlike the owner adapter's FromAa binding, this one also
 * binds tv_time.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatGroupRecyclerAdapter$FromAaViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. It becomes null after unbind, which lets a second unbind be detected.
     */
    private ChatGroupRecyclerAdapter.FromAaViewHolder target;

    /**
     * Each lookup throws IllegalStateException when the id is absent from the root or the view's
     * class does not match, so every listed id is required in the layout.
     */
    public ChatGroupRecyclerAdapter$FromAaViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromAaViewHolder fromAaViewHolder, View view) {
        this.target = fromAaViewHolder;
        fromAaViewHolder.chat_time = Utils.findRequiredViewAsType(view, R.id.chat_time, "field 'chat_time'", TextView.class);
        fromAaViewHolder.headicon = Utils.findRequiredViewAsType(view, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
        fromAaViewHolder.iv_msg_quan = Utils.findRequiredViewAsType(view, R.id.iv_msg_quan, "field 'iv_msg_quan'", ImageView.class);
        fromAaViewHolder.rl_msg_all = Utils.findRequiredViewAsType(view, R.id.rl_msg_all, "field 'rl_msg_all'", RelativeLayout.class);
        fromAaViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        fromAaViewHolder.imageHb = Utils.findRequiredViewAsType(view, R.id.image_hb, "field 'imageHb'", ImageView.class);
        fromAaViewHolder.beizhu = Utils.findRequiredViewAsType(view, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
        fromAaViewHolder.txt_money = Utils.findRequiredViewAsType(view, R.id.txt_money, "field 'txt_money'", TextView.class);
        fromAaViewHolder.buttom = Utils.findRequiredViewAsType(view, R.id.buttom, "field 'buttom'", TextView.class);
        // tv_time is bound in addition to chat_time, so this layout must carry both ids.
        fromAaViewHolder.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        fromAaViewHolder.relative_transfer = Utils.findRequiredViewAsType(view, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    }

    /**
     * Nulls target and then each field set by the constructor. Calling it again throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        ChatGroupRecyclerAdapter.FromAaViewHolder fromAaViewHolder = this.target;
        if (fromAaViewHolder != null) {
            this.target = null;
            fromAaViewHolder.chat_time = null;
            fromAaViewHolder.headicon = null;
            fromAaViewHolder.iv_msg_quan = null;
            fromAaViewHolder.rl_msg_all = null;
            fromAaViewHolder.name = null;
            fromAaViewHolder.imageHb = null;
            fromAaViewHolder.beizhu = null;
            fromAaViewHolder.txt_money = null;
            fromAaViewHolder.buttom = null;
            fromAaViewHolder.tv_time = null;
            fromAaViewHolder.relative_transfer = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
