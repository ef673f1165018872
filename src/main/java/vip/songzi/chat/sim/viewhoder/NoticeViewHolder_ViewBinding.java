/*
 * Finds the notice row's content TextView in source and stores it on the holder; unbind clears it
 * and detaches the holder, throwing IllegalStateException if it was already unbound.
 */
package vip.songzi.chat.sim.viewhoder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class NoticeViewHolder_ViewBinding implements Unbinder {

    private NoticeViewHolder target;

    @UiThread
    public NoticeViewHolder_ViewBinding(NoticeViewHolder target, View source) {
        this.target = target;

        // Throws IllegalStateException when sim_msg_notice_content is absent from source or is not
        // a TextView.
        target.simMsgNoticeContent = Utils.findRequiredViewAsType(source, R.id.sim_msg_notice_content, "field 'simMsgNoticeContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simMsgNoticeContent = null;
    }

}
