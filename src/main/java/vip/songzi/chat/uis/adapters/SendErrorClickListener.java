/*
 * Forwards a click to the adapter's sendErrorListener with the position stored when this listener
 * was created.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;

class SendErrorClickListener implements View.OnClickListener {
    final ChatRecyclerAdapter adapter;
    final int position;

    SendErrorClickListener(ChatRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while sendErrorListener is null.
        if (adapter.sendErrorListener != null)
            adapter.sendErrorListener.onClick(position);
    }
}
