/*
 * Shows labels as selectable rows, each with a select icon, the label name and the member names.
 * Row taps and taps on the detail icon are both passed to one OnClickLabelListener with the row
 * position and bean. The adapter never changes the selection itself. The caller must update
 * isCircleSelect on the bean and notify the adapter so the icon is redrawn.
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
import vip.songzi.chat.uis.beans.LabelSelectCircleBean;
import vip.songzi.chat.utils.ToolsUtils;

public class LabelSelectAdapter extends RecyclerView.Adapter<LabelSelectAdapter.ViewHold> {
    private static final String TAG = "SendDynamicActivity";
    private Context mContext;
    private List<LabelSelectCircleBean> datas;
    /**
     * Optional callback for both tap targets; while it is null, taps are ignored.
     */
    private OnClickLabelListener mOnClickLabelListener;

    public LabelSelectAdapter(Context mContext, List<LabelSelectCircleBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setOnClickLabelListener(OnClickLabelListener mOnClickLabelListener) {
        this.mOnClickLabelListener = mOnClickLabelListener;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_label_select, viewGroup, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold viewHold, int position) {
        final LabelSelectCircleBean labelSelectCircleBean = datas.get(position);
        if (labelSelectCircleBean != null) {
            // The icon only reflects the bean's isCircleSelect flag. Because the background is set
            // in both branches, a recycled row never keeps a stale icon.
            if (labelSelectCircleBean.isCircleSelect()) {
                viewHold.image_select.setBackgroundResource(R.mipmap.label_select);
            } else {
                viewHold.image_select.setBackgroundResource(R.mipmap.label_unselect);
            }
        }
        // A bean without a label gets an empty title.
        viewHold.txt_title.setText(labelSelectCircleBean.getLabelBean() != null ? labelSelectCircleBean.getLabelBean().getMarkName() : "");
        String name = "";
        // Each member name is prefixed with a single space, so users A and B give " A B". The text
        // is empty when there is no label or no users.
        if (labelSelectCircleBean.getLabelBean() != null && labelSelectCircleBean.getLabelBean().getUsers() != null && labelSelectCircleBean.getLabelBean().getUsers().size() > 0) {
            for (int i = 0; i < labelSelectCircleBean.getLabelBean().getUsers().size(); i++) {
                name += " " + ToolsUtils.getUserName(labelSelectCircleBean.getLabelBean().getUsers().get(i));
            }
        }
        viewHold.txt_users_name.setText(name);
        // A tap anywhere on the row goes to OnViewClick. The separate detail icon below goes to
        // OnDetailClick, so the caller can tell the two apart.
        viewHold.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickLabelListener != null) {
                    mOnClickLabelListener.OnViewClick(position, labelSelectCircleBean);
                }
            }
        });
        viewHold.image_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickLabelListener != null) {
                    mOnClickLabelListener.OnDetailClick(position, labelSelectCircleBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        ImageView image_select;
        ImageView image_detail;
        TextView txt_title;
        TextView txt_users_name;

        public ViewHold(View itemView) {
            super(itemView);
            this.view = itemView;
            image_select = itemView.findViewById(R.id.image_select);
            image_detail = itemView.findViewById(R.id.image_detail);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_users_name = itemView.findViewById(R.id.txt_users_name);
        }
    }

    public interface OnClickLabelListener {
        /**
         * 点击事件
         */
        void OnDetailClick(int position, LabelSelectCircleBean circle);

        /**
         * 点击事件
         */
        void OnViewClick(int position,LabelSelectCircleBean circle);

    }
}
