/*
 * Lists chat-history search results, one row per conversation, with a circular head image, a name
 * and a count of matching messages. Tapping a row opens the detail screen for that result through
 * SearchMessageDtailsActivity.start.
 */
package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.activities.SearchMessageDtailsActivity;
import vip.songzi.chat.uis.beans.SearchMessageBean;

public class SearchMessageAdapter extends RecyclerView.Adapter<SearchMessageAdapter.ViewHold> {
    private Context mContext;
    private List<SearchMessageBean> datas;

    public SearchMessageAdapter(Context mContext, List<SearchMessageBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_message, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        GlideUtils.loadCircleImage(mContext, datas.get(position).getHeadImage(), holder.image_view);
        holder.txt_name.setText(datas.get(position).getName());
        // The count is followed by a fixed suffix; e.g. a num of 3 shows 3条相关聊天记录.
        holder.txt_num.setText(datas.get(position).getNum() + "条相关聊天记录");
        holder.linear_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //聊天记录详情
                SearchMessageDtailsActivity.start((Activity) mContext, datas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but onBindViewHolder still reads the list directly.
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View linear_content;
        ImageView image_view;
        TextView txt_name;
        TextView txt_num;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            // The whole row view is kept as the click target, so a tap anywhere on the row opens
            // the detail screen.
            linear_content = itemView;
            image_view = itemView.findViewById(R.id.image_view);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_num = itemView.findViewById(R.id.txt_num);
        }
    }
}
