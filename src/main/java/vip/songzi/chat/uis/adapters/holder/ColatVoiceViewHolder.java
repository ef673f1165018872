/*
 * Builds the body of a voice entry in a collection row: it inflates the voice layout into the stub
 * and keeps the voice container and a duration or time text.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import vip.songzi.chat.R;

public class ColatVoiceViewHolder extends ColactionBaseViewHolder {
    public LinearLayout voice_layout;
    public TextView tvTime;
    public ColatVoiceViewHolder(View view, int viewType) {
        super(view, viewType);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.layout_colatvoice_holder);
        View view = viewStub.inflate();
        // This tvTime hides the base class field; which field is read depends on the declared type
        // of the reference.
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        voice_layout = (LinearLayout) view.findViewById(R.id.voice_layout);
    }
}
