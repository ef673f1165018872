/*
 * Looks up the resource square row's name, age, list and container views in source and stores them
 * on the holder; unbind detaches the holder and nulls all four fields.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ReSourceSquareViewHolder_ViewBinding implements Unbinder {

    private ReSourceSquareViewHolder target;

    @UiThread
    public ReSourceSquareViewHolder_ViewBinding(ReSourceSquareViewHolder target, View source) {
        this.target = target;

        // These three ids carry no message number, unlike sim_chat_msg_4_container; each must
        // still resolve inside source, or the lookup throws IllegalStateException.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.simChatMsg4Container = Utils.findRequiredViewAsType(source, R.id.sim_chat_msg_4_container, "field 'simChatMsg4Container'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReSourceSquareViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null, a repeated unbind throws at the check above rather than touching
        // the already-cleared holder.
        this.target = null;

        target.tv_name = null;
        target.tv_age = null;
        target.recyclerView = null;
        target.simChatMsg4Container = null;
    }

}
