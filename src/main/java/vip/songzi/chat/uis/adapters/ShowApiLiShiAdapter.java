/*
 * Shows SAlishiContentBean entries, each row showing a date built from the year, month and day
 * fields, together with the entry's title. Tapping a row opens ShowApiLiShiDetailActivity for that
 * entry. This needs the context given to the constructor to be an Activity. Row views are found
 * with findViewById in the holder.
 */
package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.activities.ShowApiLiShiDetailActivity;
import vip.songzi.chat.uis.beans.SAlishiContentBean;

public class ShowApiLiShiAdapter extends RecyclerView.Adapter<ShowApiLiShiAdapter.ViewHold> {

    private static final String TAG = "SendDynamicActivity";
    private Context mContext;

    private List<SAlishiContentBean> datas;

    public ShowApiLiShiAdapter(Context context, List<SAlishiContentBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_api_lishi, parent, false);
        ViewHold hold = new ViewHold(view);
        return hold;
    }

    @Override
    public void onBindViewHolder(final ViewHold hold, final int position) {

        // The three fields are concatenated with the characters 年, 月 and 日 after them. Values
        // appear exactly as the getters return them, with no padding or validation.
        hold.txt_time.setText(datas.get(position).getYear()+"年"+datas.get(position).getMonth()+"月"+datas.get(position).getDay()+"日");
        hold.txt_content.setText(datas.get(position).getTitle());
        hold.linear_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast happens at click time, so building the adapter with a context that is
                // not an Activity fails only when a row is tapped.
                ShowApiLiShiDetailActivity.start((Activity) mContext,datas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is ever bound against it.
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        LinearLayout linear_content;
        TextView txt_time;
        TextView txt_content;


        public ViewHold(View view) {
            super(view);
            txt_time=view.findViewById(R.id.txt_time);
            txt_content=view.findViewById(R.id.txt_content);
            linear_content=view.findViewById(R.id.linear_content);
        }
    }
}
