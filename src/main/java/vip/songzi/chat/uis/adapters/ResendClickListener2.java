/*
 * Click handler that passes the position fixed at construction to the adapter's sendErrorListener.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;

class ResendClickListener2 implements View.OnClickListener {
    final int position;
    final ChatEvidenceRecyclerAdapter adapter;

    ResendClickListener2(ChatEvidenceRecyclerAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after this handler was made is used; when
        // it is null the click does nothing.
        if (adapter.sendErrorListener != null)
            adapter.sendErrorListener.onClick(position);
    }
}
