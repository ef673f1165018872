/*
 * Presents a selectable list of SkinBubbleBean options. Each row shows the bean's background
 * drawable and its name, plus a check image when the bean is marked selected. A row click reaches
 * SkinBubbleSelectClick only for a bean not already selected. The adapter never changes the
 * selection flags itself, so the callback's owner must update the beans and notify the adapter
 * before the check image moves.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.SkinBubbleBean;

public class SkinBubbleAdapter extends RecyclerView.Adapter<SkinBubbleAdapter.ViewHold> {

    private static final String TAG = "SendDynamicActivity";
    private Context mContext;

    private List<SkinBubbleBean> datas;

    private SkinBubbleSelectClick mSkinBubbleSelectClick;

    public void setSkinBubbleSelectClick(SkinBubbleSelectClick skinBubbleSelectClick) {
        mSkinBubbleSelectClick = skinBubbleSelectClick;
    }

    public SkinBubbleAdapter(Context context, List<SkinBubbleBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_bubble, parent, false);
        ViewHold hold = new ViewHold(view);
        return hold;
    }

    @Override
    public void onBindViewHolder(final ViewHold hold, final int position) {

        // getBakIcon is used as a drawable resource id; setBackgroundResource with 0 removes the
        // background.
        hold.image_bubble.setBackgroundResource(datas.get(position).getBakIcon());
        hold.txt_name.setText(datas.get(position).getName());
        if (datas.get(position).isSelect()){
            hold.image_select.setVisibility(View.VISIBLE);
        }else {
            hold.image_select.setVisibility(View.GONE);
        }

        hold.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the row that is already selected does nothing. The flag is read at
                // click time, so it reflects the bean's current state even if it changed after
                // binding.
                if (mSkinBubbleSelectClick!=null&&!datas.get(position).isSelect()){
                    mSkinBubbleSelectClick.OnSelectClick(position,datas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        /**
         * The holder keeps the whole row view so that the click listener covers the entire row.
         */
        View view;
        ImageView image_bubble;
        ImageView image_select;
        TextView txt_name;
        public ViewHold(View v) {
            super(v);
            this.view=v;
            image_bubble=v.findViewById(R.id.image_bubble);
            image_select=v.findViewById(R.id.image_select);
            txt_name=v.findViewById(R.id.txt_name);
        }
    }

    public interface SkinBubbleSelectClick {
        void OnSelectClick(int i, SkinBubbleBean bean);
    }
}
