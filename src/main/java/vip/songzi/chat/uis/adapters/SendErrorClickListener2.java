/*
 * Passes a click on to the adapter's sendErrorListener, reporting the position fixed at
 * construction rather than one read at click time.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;

class SendErrorClickListener2 implements View.OnClickListener {
    final ChatRecyclerAdapter adapter;
    final int position;

    SendErrorClickListener2(ChatRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no listener is set.
        if (adapter.sendErrorListener != null)
            adapter.sendErrorListener.onClick(position);
    }
}
