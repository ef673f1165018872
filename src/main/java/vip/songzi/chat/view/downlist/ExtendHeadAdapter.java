/*
 * Shows TopSmallBean items as vertical cells, each an icon above a name. All views are built in
 * code, not inflated from a layout. Sizes are given in dp and converted by screen density. Clicks
 * are handled by the CommonAdapter base class.
 */
package vip.songzi.chat.view.downlist;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.uis.beans.TopSmallBean;

/**
 * 旧版消息列表下拉后露出的小程序图标（图标加名称，横排）
 */
public class ExtendHeadAdapter extends CommonAdapter<TopSmallBean> {

    public ExtendHeadAdapter(List<TopSmallBean> datas) {
        super(datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are converted from dp: at density 3.0 the padding is 36 px and the icon 132 px
        // square.
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        item.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(parent.getContext());
        int size = (int) (44 * density);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        // The single-argument setTextSize uses sp, so the name scales with the user's font size.
        name.setTextSize(12);
        item.addView(name);
        // The holder keeps direct references to the icon and name so bind never has to look views
        // up.
        return new Holder(item, icon, name);
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, TopSmallBean item, int position) {
        // This cast holds because onCreateViewHolder only ever creates Holder.
        Holder h = (Holder) holder;
        // getImgRes must be a drawable resource id.
        h.icon.setImageResource(item.getImgRes());
        h.name.setText(item.getName());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
