/*
 * Builds the body of a text entry in a collection row: it inflates the text layout into the stub
 * and keeps a DTStoreMessageView for the message and a DTImageView.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;

import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.widget.DTStoreMessageView;

import vip.songzi.chat.R;

public class ColatTextViewHolder extends ColactionBaseViewHolder {
    public DTStoreMessageView bqmmMessageText;
    public DTImageView dtImageView;
    public ColatTextViewHolder(View view, int viewType) {
        super(view, viewType);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.layout_colattext_holer);
        View view = viewStub.inflate();
        DTStoreMessageView tv = (DTStoreMessageView) view.findViewById(R.id.tv_text);
        // Each field is assigned only when its id exists in the layout. Otherwise it stays null,
        // and binding code has to check it.
        if (tv != null) {
            bqmmMessageText = tv;
        }
        DTImageView tvImage = (DTImageView) view.findViewById(R.id.tv_image);
        if (tvImage != null) {
            dtImageView = tvImage;
        }
    }
}
