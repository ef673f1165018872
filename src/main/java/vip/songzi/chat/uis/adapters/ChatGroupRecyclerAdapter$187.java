/*
 * Click handler that sends the fixed item position to the adapter's sendErrorListener. Nothing
 * happens when the listener is null.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;

class ChatGroupRecyclerAdapter$187 implements View.OnClickListener {
    final ChatGroupRecyclerAdapter this$0;
    final int val$position;

    /**
     * The position is captured once here and does not follow later changes to the list.
     */
    ChatGroupRecyclerAdapter$187(ChatGroupRecyclerAdapter chatGroupRecyclerAdapter, int position) {
        this.this$0 = chatGroupRecyclerAdapter;
        this.val$position = position;
    }

    public void onClick(View view) {
        if (this.this$0.sendErrorListener != null) {
            this.this$0.sendErrorListener.onClick(this.val$position);
        }
    }
}
