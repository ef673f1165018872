/*
 * Fills the view fields of a FromAaViewHolder from one item layout and later clears them. The
 * constructor finds each view by id under the given root and stores it on the holder. unbind
 * reverses that exactly once by nulling every field the constructor set. The holder's fields are
 * only usable between these two calls.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatGroupOwnerRecyclerAdapter$FromAaViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled. unbind sets it to null, and that is how a repeated unbind
     * is detected.
     */
    private ChatGroupOwnerRecyclerAdapter.FromAaViewHolder target;

    /**
     * Each lookup throws IllegalStateException if the root has no view with that id or the view is
     * not of the given class. The quoted field name goes into that error message, so a layout
     * missing any one of these ids cannot be bound at all.
     */
    public ChatGroupOwnerRecyclerAdapter$FromAaViewHolder_ViewBinding(ChatGroupOwnerRecyclerAdapter.FromAaViewHolder fromAaViewHolder, View view) {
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
        fromAaViewHolder.relative_transfer = Utils.findRequiredViewAsType(view, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    }

    /**
     * Nulls the target first and then every bound field, so the holder no longer refers to the
     * views. A second call finds target null and throws.
     */
    @Override
    public void unbind() {
        ChatGroupOwnerRecyclerAdapter.FromAaViewHolder fromAaViewHolder = this.target;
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
            fromAaViewHolder.relative_transfer = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
