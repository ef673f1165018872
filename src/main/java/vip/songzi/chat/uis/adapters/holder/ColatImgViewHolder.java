/*
 * Builds the body of an image entry in a collection row: it inflates the image layout into the
 * stub and keeps the image, a caption text and a linear container.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vip.songzi.chat.R;

public class ColatImgViewHolder extends ColactionBaseViewHolder {

    public ImageView imageView;
    public TextView tvtxt;
    public LinearLayout linearLayout;
    public ColatImgViewHolder(View view, int viewType) {
        super(view, viewType);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.layout_colatimg_holder);
        View view = viewStub.inflate();
        ImageView image = (ImageView) view.findViewById(R.id.img);
        linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        tvtxt = (TextView) view.findViewById(R.id.tv_txt);
        // If the layout has no img view, imageView stays at its default null, so callers must
        // check it before use.
        if (image != null) {
            imageView = image;
        }
    }
}
