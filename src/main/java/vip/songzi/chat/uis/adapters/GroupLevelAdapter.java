/*
 * Lists group levels as rows, each with a label, a term-and-fee line and an upgrade or renew
 * button whose color and clickability depend on the current group's level and on type. Callers set
 * thisLevel (a level string, default "0") and type before the list is drawn. onBindViewHolder
 * compares each row's level against them to choose grey styling with no action or accent styling
 * with a listener. A click on an enabled button reports the row's level as an int through the
 * OnClickListener given to setOnclick.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.GroupLevelBean;

public class GroupLevelAdapter extends RecyclerView.Adapter<GroupLevelAdapter.ViewHold> {

    private static final String TAG = "SendDynamicActivity";
    private List<GroupLevelBean> datas;
    private Context mContext;
    /**
     * Level of the current group as a string. "0" makes every row clickable, "1" to "4" grey out
     * lower rows, and any other value sets no button background and leaves click false.
     */
    private String thisLevel = "0";
    /**
     * Only the value 1 matters: it turns the row matching thisLevel into a clickable renew button
     * instead of a grey one.
     */
    private int type = 0;
    private OnClickListener onClickListener;

    public void setType(int type) {
        this.type = type;
    }

    public void setThisLevel(String thisLevel) {
        this.thisLevel = thisLevel;
    }

    public GroupLevelAdapter(Context mContext, List<GroupLevelBean> datas) {
        this.mContext = mContext;
        // A null list is replaced with an empty one, so datas.get and datas.size never see null.
        if (datas != null) {
            this.datas = datas;
        } else {
            this.datas = new ArrayList<>();
        }
    }

    public void setOnclick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public GroupLevelAdapter.ViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_level, viewGroup, false);
        return new GroupLevelAdapter.ViewHold(view);
    }

    @Override
    public void onBindViewHolder(GroupLevelAdapter.ViewHold viewHold, int i) {
        final GroupLevelBean groupLevelBean = datas.get(i);
        if ("1".equals(groupLevelBean.getLevel())) {
            viewHold.txt_name.setText("一级群-200人");
        } else if ("2".equals(groupLevelBean.getLevel())) {
            viewHold.txt_name.setText("二级群-500人");
        } else if ("3".equals(groupLevelBean.getLevel())) {
            viewHold.txt_name.setText("三级群-1000人");
        } else if ("4".equals(groupLevelBean.getLevel())) {
            viewHold.txt_name.setText("超级群-2000人");
        }
        // The label is reset to upgrade on each bind because the renew branches overwrite it and
        // holders are recycled between rows.
        viewHold.txt_group_up.setText("升级");
        // Only rows that end up with click set get a listener; other rows have any old listener
        // cleared.
        boolean click = false;

        if ("0".equals(thisLevel)) {
            viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
            click = true;
        } else if ("1".equals(thisLevel)) {
            // Levels 1 to 3 follow one pattern: rows below the current level are grey, the current
            // level's row is grey unless type is 1 (then it becomes renew), and higher rows are
            // clickable upgrades. For example, with thisLevel "2" and type 0, rows 1 and 2 are
            // grey and rows 3 and 4 are accent and clickable.
            if ("1".equals(groupLevelBean.getLevel())) {
                if (1 != type) {
                    viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                } else {
                    viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                    viewHold.txt_group_up.setText("续费");
                    click = true;
                }
            } else {
                viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                click = true;
            }
        } else if ("2".equals(thisLevel)) {
            if ("1".equals(groupLevelBean.getLevel())) {
                viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
            } else if ("2".equals(groupLevelBean.getLevel())) {
                if (1 != type) {
                    viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                } else {
                    viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                    viewHold.txt_group_up.setText("续费");
                    click = true;
                }
            } else {
                viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                click = true;
            }
        } else if ("3".equals(thisLevel)) {
            if ("1".equals(groupLevelBean.getLevel())) {
                viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
            } else if ("2".equals(groupLevelBean.getLevel())) {
                viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
            } else if ("3".equals(groupLevelBean.getLevel())) {
                if (1 != type) {
                    viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                } else {
                    viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                    viewHold.txt_group_up.setText("续费");
                    click = true;
                }
            } else if ("4".equals(groupLevelBean.getLevel())) {
                viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                click = true;
            }
        } else if ("4".equals(thisLevel)) {
            // At the top level only the matching row can be active, and only as a renew button
            // when type is 1.
            if (!"4".equals(groupLevelBean.getLevel())) {
                viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
            } else {
                if (1 != type) {
                    viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.middle_gray_1));
                } else {
                    viewHold.txt_group_up.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                    viewHold.txt_group_up.setText("续费");
                    click = true;
                }
            }
        }
        // The default of 1 survives a null or unparseable expire, which then shows as 0 days.
        int s = 1;
        try {
            s = Integer.parseInt(groupLevelBean.getExpire());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Expire is in seconds and is divided by 86400 with integer division: "2592000" gives 30
        // days, and anything under 86400 gives 0.
        viewHold.txt_content.setText("期限" + (s / 86400) + "天  " + groupLevelBean.getFee() + "元");

        if (click) {
            viewHold.txt_group_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        // The row's level is parsed at click time, so a level "3" row delivers 3
                        // to the listener.
                        onClickListener.OnClick(Integer.parseInt(groupLevelBean.getLevel()));
                    }
                }
            });
        } else {
            viewHold.txt_group_up.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        ImageView image_head;
        TextView txt_group_up;
        TextView txt_name;
        TextView txt_content;

        public ViewHold(View itemView) {
            super(itemView);
            image_head = (ImageView) itemView.findViewById(R.id.head);
            txt_group_up = (TextView) itemView.findViewById(R.id.txt_group_up);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);
        }
    }

    public interface OnClickListener {
        void OnClick(int level);
    }
}
