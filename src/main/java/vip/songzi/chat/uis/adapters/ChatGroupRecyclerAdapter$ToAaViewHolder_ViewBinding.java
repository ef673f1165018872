/*
 * Fills the view fields of this adapter's ToAaViewHolder from one item layout and clears them on
 * unbind. Each view is resolved by id under the root with a class check and assigned to the
 * holder. unbind nulls the same fields once. It combines the mychat_time and tb_my_user_icon ids
 * and the send-failure image of the To side with the extra tv_time field this adapter uses.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatGroupRecyclerAdapter$ToAaViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind sets it to null and relies on that to reject a second call.
     */
    private ChatGroupRecyclerAdapter.ToAaViewHolder target;

    /**
     * Every lookup throws IllegalStateException if its id is missing or the view has another
     * class, so one absent id stops the whole binding.
     */
    public ChatGroupRecyclerAdapter$ToAaViewHolder_ViewBinding(ChatGroupRecyclerAdapter.ToAaViewHolder toAaViewHolder, View view) {
        this.target = toAaViewHolder;
        // Reads mychat_time rather than chat_time, so the time view here comes from a different id
        // than in the From bindings.
        toAaViewHolder.chat_time = Utils.findRequiredViewAsType(view, R.id.mychat_time, "field 'chat_time'", TextView.class);
        toAaViewHolder.iv_msg_quan = Utils.findRequiredViewAsType(view, R.id.iv_msg_quan, "field 'iv_msg_quan'", ImageView.class);
        toAaViewHolder.rl_msg_all = Utils.findRequiredViewAsType(view, R.id.rl_msg_all, "field 'rl_msg_all'", RelativeLayout.class);
        toAaViewHolder.headicon = Utils.findRequiredViewAsType(view, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
        toAaViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        // mysendFailImg is bound only on the To holders, so only their layouts need the
        // mysend_fail_img id.
        toAaViewHolder.mysendFailImg = Utils.findRequiredViewAsType(view, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
        toAaViewHolder.imageHb = Utils.findRequiredViewAsType(view, R.id.image_hb, "field 'imageHb'", ImageView.class);
        toAaViewHolder.beizhu = Utils.findRequiredViewAsType(view, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
        toAaViewHolder.txt_money = Utils.findRequiredViewAsType(view, R.id.txt_money, "field 'txt_money'", TextView.class);
        toAaViewHolder.buttom = Utils.findRequiredViewAsType(view, R.id.buttom, "field 'buttom'", TextView.class);
        toAaViewHolder.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        toAaViewHolder.relative_transfer = Utils.findRequiredViewAsType(view, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    }

    /**
     * Nulls target and then all twelve bound fields. A repeated call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        ChatGroupRecyclerAdapter.ToAaViewHolder toAaViewHolder = this.target;
        if (toAaViewHolder != null) {
            this.target = null;
            toAaViewHolder.chat_time = null;
            toAaViewHolder.iv_msg_quan = null;
            toAaViewHolder.rl_msg_all = null;
            toAaViewHolder.headicon = null;
            toAaViewHolder.name = null;
            toAaViewHolder.mysendFailImg = null;
            toAaViewHolder.imageHb = null;
            toAaViewHolder.beizhu = null;
            toAaViewHolder.txt_money = null;
            toAaViewHolder.buttom = null;
            toAaViewHolder.tv_time = null;
            toAaViewHolder.relative_transfer = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
