/*
 * Holds a text message row's container, SDK message view, SDK image view and text view, found with
 * plain findViewById rather than ButterKnife. After the lookups, the constructor walks the message
 * view's direct children once and hides those of type o.
 */
package vip.songzi.chat.sim.viewhoder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.widget.DTStoreMessageView;
import com.ixdetec.bqmmsdk.h.o;

import vip.songzi.chat.R;

public class TextViewHolder extends ChatBaseViewHolder {
    public DTStoreMessageView content_tv;
    public DTImageView dtImageView;
    public FrameLayout messageContainer;
    public TextView msgText34;


    public TextViewHolder(View v) {
        super(v);
        messageContainer = (FrameLayout) v.findViewById(R.id.chat_item_content);
        // The layout must contain this id, because getChildCount is called on the result below
        // without a null check.
        content_tv = (DTStoreMessageView) v.findViewById(R.id.sim_chat_msg_content_34);
        dtImageView = (DTImageView) v.findViewById(R.id.chat_item_content_dt_image);
        msgText34 = (TextView) v.findViewById(R.id.sim_chat_msg_text_34);
        // Hide the SDK's own child views of this type inside the message view
        int totalCount = content_tv.getChildCount();
        for (int i = 0; i < totalCount; i++) {
            if (content_tv.getChildAt(i) instanceof o) {
                content_tv.getChildAt(i).setVisibility(View.GONE);
            }
        }

    }


}
