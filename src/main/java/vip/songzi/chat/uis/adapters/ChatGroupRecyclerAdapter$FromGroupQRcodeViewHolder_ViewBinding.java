/*
 * Fills the view fields of a FromGroupQRcodeViewHolder from one item layout and clears them again.
 * The constructor finds each view by id under the root, checks its class and stores it. unbind
 * nulls those same fields once. Besides the shared time, avatar and name views, it binds a group
 * image, a text view and a content container.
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

public class ChatGroupRecyclerAdapter$FromGroupQRcodeViewHolder_ViewBinding implements Unbinder {
    /**
     * Bound holder, set to null by unbind so that a repeated call can be rejected.
     */
    private ChatGroupRecyclerAdapter.FromGroupQRcodeViewHolder target;

    /**
     * A missing id or a class mismatch makes the lookup throw IllegalStateException, so the layout
     * must contain every id listed below.
     */
    public ChatGroupRecyclerAdapter$FromGroupQRcodeViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromGroupQRcodeViewHolder fromGroupQRcodeViewHolder, View view) {
        this.target = fromGroupQRcodeViewHolder;
        fromGroupQRcodeViewHolder.chat_time = Utils.findRequiredViewAsType(view, R.id.chat_time, "field 'chat_time'", TextView.class);
        fromGroupQRcodeViewHolder.iv_msg_quan = Utils.findRequiredViewAsType(view, R.id.iv_msg_quan, "field 'iv_msg_quan'", ImageView.class);
        fromGroupQRcodeViewHolder.headicon = Utils.findRequiredViewAsType(view, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
        fromGroupQRcodeViewHolder.rl_msg_all = Utils.findRequiredViewAsType(view, R.id.rl_msg_all, "field 'rl_msg_all'", RelativeLayout.class);
        fromGroupQRcodeViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        fromGroupQRcodeViewHolder.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        fromGroupQRcodeViewHolder.iv_group_head = Utils.findRequiredViewAsType(view, R.id.iv_group_head, "field 'iv_group_head'", ImageView.class);
        fromGroupQRcodeViewHolder.tv_content = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tv_content'", TextView.class);
        // ll_content is checked as a LinearLayout, unlike the RelativeLayout containers, so the
        // view with this id must be a LinearLayout or a subclass of it.
        fromGroupQRcodeViewHolder.ll_content = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    }

    /**
     * Clears target first, then every field. A second call finds target null and throws.
     */
    @Override
    public void unbind() {
        ChatGroupRecyclerAdapter.FromGroupQRcodeViewHolder fromGroupQRcodeViewHolder = this.target;
        if (fromGroupQRcodeViewHolder != null) {
            this.target = null;
            fromGroupQRcodeViewHolder.chat_time = null;
            fromGroupQRcodeViewHolder.iv_msg_quan = null;
            fromGroupQRcodeViewHolder.headicon = null;
            fromGroupQRcodeViewHolder.rl_msg_all = null;
            fromGroupQRcodeViewHolder.name = null;
            fromGroupQRcodeViewHolder.tv_time = null;
            fromGroupQRcodeViewHolder.iv_group_head = null;
            fromGroupQRcodeViewHolder.tv_content = null;
            fromGroupQRcodeViewHolder.ll_content = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
