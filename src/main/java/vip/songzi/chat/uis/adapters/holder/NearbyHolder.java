/*
 * Caches the views of one row in the nearby-people list. It sets no listeners, so the adapter
 * fills the views and wires any clicks.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.songzi.chat.R;

/**
 * 附近人界面列表item
 **/
public class NearbyHolder extends RecyclerView.ViewHolder  {
    public ImageView imgIcon;
    public TextView tvName;
    public TextView tvSign;
    public TextView tvLoction;
    public ImageView imgSex;
    public View view;
    public RelativeLayout linearLayout;
    public NearbyHolder(View view) {
        super(view);
        this.imgIcon=view.findViewById(R.id.img_icon);
        this.tvName=view.findViewById(R.id.tv_name);
        this.tvSign=view.findViewById(R.id.tv_sign);
        this.tvLoction = view.findViewById(R.id.tv_location);
        this.imgSex=view.findViewById(R.id.img_sex);
        // This field holds the child with id lineview, not the row's root view, even though the
        // constructor parameter has the same name.
        this.view = view.findViewById(R.id.lineview);
        this.linearLayout = view.findViewById(R.id.nearby);
    }
}
