/*
 * Lists robot welcome texts with a single-choice mark. Tapping a row sets isSelect to 1 on its
 * bean and 0 on every other bean, then redraws the whole list so the check image follows the
 * choice; after any tap exactly one bean is selected.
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
import vip.songzi.chat.uis.beans.RobotWelcomeBean;

public class GroupRobotWelcomeAdapter extends RecyclerView.Adapter<GroupRobotWelcomeAdapter.ViewHold> {
        private static final String TAG = "SendDynamicActivity";
        private List<RobotWelcomeBean> datas;
        private Context mContext;


    public GroupRobotWelcomeAdapter(Context context, List<RobotWelcomeBean> datas) {
        mContext = context;
        this.datas = datas;
    }

    @Override
    public GroupRobotWelcomeAdapter.ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupRobotWelcomeAdapter.ViewHold(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_robot_welcome, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupRobotWelcomeAdapter.ViewHold holder, final int position) {
        holder.txt_title.setText(datas.get(position).getWeclome());
        // Only isSelect 0 hides the check image; any other value shows it.
        if (datas.get(position).getIsSelect()==0){
            holder.image_state.setVisibility(View.GONE);
        }else{
            holder.image_state.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound and rewrites the flag on every
                // bean, not just the old and new selection.
                for(int i=0;i<datas.size();i++){
                    RobotWelcomeBean bean=datas.get(i);
                    if (i==position){
                        bean.setIsSelect(1);
                    }else{
                        bean.setIsSelect(0);
                    }
                    datas.set(i,bean);
                }

                // A full redraw is needed because the previously selected row, anywhere in the
                // list, must also lose its mark.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }


    class ViewHold extends RecyclerView.ViewHolder {
        ImageView image_state;
        TextView txt_title;

            public ViewHold(View view) {
                super(view);
                image_state=(ImageView)view.findViewById(R.id.image_state);
                txt_title=(TextView)view.findViewById(R.id.txt_title);
            }
        }
}
