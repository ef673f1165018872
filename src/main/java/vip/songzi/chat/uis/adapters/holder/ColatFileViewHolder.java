/*
 * Builds the body of a file entry in a collection row: it inflates the file layout into the base
 * class's stub and keeps the icon, file name, size and state views.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import vip.songzi.chat.R;

public class ColatFileViewHolder extends ColactionBaseViewHolder {
  public ImageView   chatMsg4Img;
  public TextView chatMsg4Filename;
  public TextView chatMsg4FileSize;
  public TextView chatMsg4FileState;

    public ColatFileViewHolder(View view, int viewType) {
        super(view, viewType);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        // A row layout without the stub makes construction fail at once with
        // IllegalArgumentException, instead of failing later on a null dereference.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.layout_colatfile_holer);
        // inflate replaces the stub in the hierarchy and can be done only once per stub, so this
        // must run only from the base constructor.
        View view = viewStub.inflate();
        chatMsg4Img = (ImageView) view.findViewById(R.id.chat_msg_4_img);
        chatMsg4Filename = (TextView) view.findViewById(R.id.sim_msg_4_filename);
        chatMsg4FileSize = (TextView) view.findViewById(R.id.sim_msg_4_file_size);
        chatMsg4FileState = (TextView) view.findViewById(R.id.sim_msg_4_file_state);
    }
}
