/*
 * Shows SAxiaohuaBean entries in a RecyclerView, one row per entry with its title and body text,
 * and no click handling. The list given to the constructor is kept by reference and there is no
 * method to replace it. Changes must therefore be made to that same list, followed by a notify
 * call from its owner.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.SAxiaohuaBean;

public class ShowApiXiaoHuaAdapter extends RecyclerView.Adapter<ShowApiXiaoHuaAdapter.ViewHold> {

    private static final String TAG = "SendDynamicActivity";
    private Context mContext;

    private List<SAxiaohuaBean> datas;

    public ShowApiXiaoHuaAdapter(Context context, List<SAxiaohuaBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_api_xiaohua, parent, false);
        ViewHold hold = new ViewHold(view);
        return hold;
    }

    @Override
    public void onBindViewHolder(final ViewHold hold, final int position) {

        hold.txt_title.setText(datas.get(position).getTitle());
        hold.txt_content.setText(datas.get(position).getText());
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        TextView txt_title;
        TextView txt_content;


        public ViewHold(View view) {
            super(view);
            txt_title=view.findViewById(R.id.txt_title);
            txt_content=view.findViewById(R.id.txt_content);
        }
    }
}
