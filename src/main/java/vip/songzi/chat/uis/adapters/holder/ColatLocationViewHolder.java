/*
 * Builds the body of a location entry in a collection row: it inflates the location layout into
 * the stub and keeps an icon and the address text.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;

public class ColatLocationViewHolder extends ColactionBaseViewHolder {
    public ImageView userCollectIcon;
    public TextView userCollectText;
    public ColatLocationViewHolder(View view, int viewType) {
        super(view, viewType);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        // The layout must be set before inflate; the stub then turns into this layout.
        viewStub.setLayoutResource(R.layout.layout_colatlocation_holder);
        View view = viewStub.inflate();
        userCollectIcon = (ImageView) view.findViewById(R.id.user_collect_icon);
        userCollectText = (TextView) view.findViewById(R.id.user_collect_address);
    }
}
