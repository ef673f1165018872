/*
 * Fills the view fields of a ToGroupQRcodeViewHolder from one item layout and clears them on
 * unbind. The constructor finds each view by id under the root, checks its class and stores it.
 * unbind nulls the same fields exactly once. It reads the mychat_time and tb_my_user_icon ids and
 * a send-failure image, and adds the group image, text and LinearLayout container.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ChatGroupRecyclerAdapter$ToGroupQRcodeViewHolder_ViewBinding implements Unbinder {
    /**
     * Bound holder. It is null after unbind, which is how a second unbind is recognised.
     */
    private ChatGroupRecyclerAdapter.ToGroupQRcodeViewHolder target;

    /**
     * A lookup throws IllegalStateException when its id is absent or the view is not of the given
     * class, so every listed id must exist in the layout.
     */
    public ChatGroupRecyclerAdapter$ToGroupQRcodeViewHolder_ViewBinding(ChatGroupRecyclerAdapter.ToGroupQRcodeViewHolder toGroupQRcodeViewHolder, View view) {
        this.target = toGroupQRcodeViewHolder;
        toGroupQRcodeViewHolder.chat_time = Utils.findRequiredViewAsType(view, R.id.mychat_time, "field 'chat_time'", TextView.class);
        toGroupQRcodeViewHolder.iv_msg_quan = Utils.findRequiredViewAsType(view, R.id.iv_msg_quan, "field 'iv_msg_quan'", ImageView.class);
        toGroupQRcodeViewHolder.headicon = Utils.findRequiredViewAsType(view, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
        toGroupQRcodeViewHolder.rl_msg_all = Utils.findRequiredViewAsType(view, R.id.rl_msg_all, "field 'rl_msg_all'", RelativeLayout.class);
        toGroupQRcodeViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        toGroupQRcodeViewHolder.mysendFailImg = Utils.findRequiredViewAsType(view, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
        toGroupQRcodeViewHolder.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        toGroupQRcodeViewHolder.iv_group_head = Utils.findRequiredViewAsType(view, R.id.iv_group_head, "field 'iv_group_head'", ImageView.class);
        toGroupQRcodeViewHolder.tv_content = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tv_content'", TextView.class);
        // ll_content is checked as a LinearLayout, so the view with that id must be a LinearLayout
        // or a subclass of it, or binding fails.
        toGroupQRcodeViewHolder.ll_content = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    }

    /**
     * Clears target first and then each of the ten fields. Calling it again throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        ChatGroupRecyclerAdapter.ToGroupQRcodeViewHolder toGroupQRcodeViewHolder = this.target;
        if (toGroupQRcodeViewHolder != null) {
            this.target = null;
            toGroupQRcodeViewHolder.chat_time = null;
            toGroupQRcodeViewHolder.iv_msg_quan = null;
            toGroupQRcodeViewHolder.headicon = null;
            toGroupQRcodeViewHolder.rl_msg_all = null;
            toGroupQRcodeViewHolder.name = null;
            toGroupQRcodeViewHolder.mysendFailImg = null;
            toGroupQRcodeViewHolder.tv_time = null;
            toGroupQRcodeViewHolder.iv_group_head = null;
            toGroupQRcodeViewHolder.tv_content = null;
            toGroupQRcodeViewHolder.ll_content = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
