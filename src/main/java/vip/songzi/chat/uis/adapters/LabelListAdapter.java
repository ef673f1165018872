/*
 * Shows each label as a row with its name, its member count and a joined list of member names.
 * Tapping a row opens LabelDetailActivity for that label, and a long press goes to an optional
 * listener. The list is held by reference from the constructor and is not copied, so the caller
 * changes it and then notifies the adapter.
 */
package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.activities.LabelDetailActivity;
import vip.songzi.chat.uis.beans.LabelBean;
import vip.songzi.chat.utils.ToolsUtils;

public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.ViewHold> {
    private static final String TAG = "SendDynamicActivity";
    /**
     * Cast to Activity when a row is tapped, so it must be an Activity context or the tap throws
     * ClassCastException.
     */
    private Context mContext;
    private List<LabelBean> datas;
     private  LongOmClickListener longOmClickListener;

    public LabelListAdapter(Context mContext, List<LabelBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * Optional: if no listener is set, long presses are still consumed but do nothing.
     */
    public void setLongOmClickListener(LongOmClickListener longOmClickListener) {
        this.longOmClickListener = longOmClickListener;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_label_list, viewGroup, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold viewHold, int position) {
        final LabelBean labelSelectCircleBean = datas.get(position);
        // The title is the mark name plus the member count in full-width brackets. For example,
        // "Family" with 3 users gives "Family（3）", and a null user list gives "Family（0）".
        viewHold.txt_name.setText(labelSelectCircleBean.getMarkName() + "（" + (labelSelectCircleBean.getUsers() == null ? 0 : labelSelectCircleBean.getUsers().size()) + "）");
        String name = "";
        // Names are joined with "、". The first name is assigned while the text is still empty, and
        // each later one is appended with a separator, so users A, B, C give "A、B、C". A blank name
        // from getUserName leaves the text empty, so the next name starts without a separator.
        if (labelSelectCircleBean.getUsers() != null && labelSelectCircleBean.getUsers().size() > 0) {
            for (int i = 0; i < labelSelectCircleBean.getUsers().size(); i++) {
                if (TextUtils.isEmpty(name)) {
                    name = ToolsUtils.getUserName(labelSelectCircleBean.getUsers().get(i));
                } else {
                    name += "、" + ToolsUtils.getUserName(labelSelectCircleBean.getUsers().get(i));
                }
            }
        }
        viewHold.txt_user.setText(name);
        viewHold.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LabelDetailActivity.startActivity((Activity) mContext,labelSelectCircleBean);
            }
        });
        // Returning true consumes the long press, so the plain click listener does not also fire.
        // The position handed over is the one captured at bind time.
        viewHold.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longOmClickListener!=null){
                    longOmClickListener.OnClick(position,labelSelectCircleBean);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        TextView txt_name;
        TextView txt_user;

        public ViewHold(View itemView) {
            super(itemView);
            this.view = itemView;
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_user = itemView.findViewById(R.id.txt_user);
        }
    }

    public interface LongOmClickListener {
        void OnClick(int position,LabelBean labelBean);
    }
}
