/*
 * Base holder for collection rows. Every subclass shares a common frame of background layout,
 * round avatar, sender name, time and divider, and fills the ViewStub with id R.id.view with its
 * own body layout through initSubView. The frame fields are looked up only after the body has been
 * inflated.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.view.image.CircleImageView;

import vip.songzi.chat.R;

public abstract class ColactionBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Type codes that callers pass as viewType; this class only stores the value and does not
     * branch on it.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_IMG = 2;
    public static int TYPE_VOICE = 3;
    public static int TYPE_VIDEO = 4;
    public static int TYPE_EMOJI = 5;
    public static int TYPE_URL = 6;
    public int viewType;


    public LinearLayout backlayout;
    public CircleImageView headIcon;
    public TextView fromName;
    public TextView tvTime;
    public View dividerview;

    public ColactionBaseViewHolder(View view, int viewType) {
        super(view);
        this.viewType = viewType;
        // initSubView runs inside super(), before the subclass constructor body and its field
        // initializers. Subclass fields set there keep their values only because they are declared
        // without initializers. An explicit "= null" would wipe them afterwards.
        initSubView(viewType, (ViewStub) view.findViewById(R.id.view));
        backlayout = (LinearLayout) view.findViewById(R.id.backlayout);
        headIcon = (CircleImageView) view.findViewById(R.id.img_head);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        fromName = (TextView) view.findViewById(R.id.tv_fromname);
        dividerview = view.findViewById(R.id.divider_view);
    }

    public abstract void initSubView(int type, ViewStub viewStub);

}
