/*
 * Click handler that, when tapped, passes the list position fixed at construction to the adapter's
 * sendErrorListener, and does nothing while that listener is null.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;

class ChatGroupOwnerRecyclerAdapter$106 implements View.OnClickListener {
    final ChatGroupOwnerRecyclerAdapter this$0;
    final int val$position;

    /**
     * The position is stored once here, so a click reports this value even if the list changes
     * later.
     */
    ChatGroupOwnerRecyclerAdapter$106(ChatGroupOwnerRecyclerAdapter chatGroupOwnerRecyclerAdapter, int position) {
        this.this$0 = chatGroupOwnerRecyclerAdapter;
        this.val$position = position;
    }

    public void onClick(View view) {
        if (this.this$0.sendErrorListener != null) {
            this.this$0.sendErrorListener.onClick(this.val$position);
        }
    }
}
