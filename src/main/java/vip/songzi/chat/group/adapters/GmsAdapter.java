/*
 * Shows group members in a ListView, each with a checkbox, and tracks which member ids are picked,
 * up to seven. setmData loads the rows and pre-selects the signed-in user, who can then never be
 * deselected. A tap on a row or on its checkbox goes through doClick and choseMemeber. Those two
 * update the id set, flip the row's checked flag, tell the GmsItemListener and redraw the list.
 */
package vip.songzi.chat.group.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vip.songzi.chat.R;
import vip.songzi.chat.group.entitys.GmsItem;
import vip.songzi.chat.group.listener.GmsItemListener;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * @Description 群成员适配器
 */
public class GmsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GmsItem> mData;
    private GmsItemListener listener;
    /**
     * Cap on picked ids, counting the signed-in user once setmData has added them.
     */
    private static final int maxChose = 7;

    /**
     * Static, so every adapter instance shares it, and each constructor call swaps in a fresh
     * empty set.
     */
    private static Set<String> chooseList;

    public GmsAdapter(Context context, List<GmsItem> data, GmsItemListener listener) {
        this.mContext = context;
        this.mData = data;
        this.listener = listener;
        chooseList = new HashSet<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GmsViewHolder holder;
        if (convertView == null) {
            holder = new GmsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gms_item, parent, false);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.gms_item_micon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.gms_item_check);
            holder.mName = (TextView) convertView.findViewById(R.id.gms_item_mname);
            holder.mId = (TextView) convertView.findViewById(R.id.gms_item_mid);
            // The holder is stored under a keyed tag, so reused rows must be read back with the
            // same R.id.gms_item key.
            convertView.setTag(R.id.gms_item, holder);
        } else {
            holder = (GmsViewHolder) convertView.getTag(R.id.gms_item);
        }
        GmsItem item = mData.get(position);
        if (item != null){
            UITools.preloadImage(mContext, item.getmHead(), holder.mIcon);
            // The checkbox follows the id set, not the item's own flag, so a redraw undoes any
            // toggle that choseMemeber refused.
            holder.checkBox.setChecked(chooseList.contains(item.getmId()));
            holder.mName.setText(item.getmName());
            holder.mId.setText(item.getmId());
        }
        // Listeners are rebound on every call because a recycled row may now show a different
        // position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClick(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(position);
            }
        });
        // Only the first row gets the plain colour; every later row uses the bordered drawable.
        if (position == 0){
            convertView.setBackground(mContext.getResources().getDrawable(R.color.group_member_bg));
        }else{
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.gms_item_border));
        }
        return convertView;
    }

    private static class GmsViewHolder {
        private ImageView mIcon;
        private TextView mName;
        private TextView mId;
        private CheckBox checkBox;
    }

    /**
     * Adds the first id that matches the signed-in user, ignoring case, to the set, then fires the
     * listener. It does not call notifyDataSetChanged.
     */
    public void setmData(List<GmsItem> mData) {
        this.mData = mData;
        for (GmsItem ll : mData){
            if (!chooseList.contains(ll.getmId()) && CurrentUserUtils.userId().compareToIgnoreCase(ll.getmId()) == 0){
                chooseList.add(ll.getmId());
                break;
            }
        }
        listener.onItemChanged();
    }

    public List<GmsItem> getmData() {
        return mData;
    }

    /**
     * When the set changes, the first item whose id matches ignoring case gets its flag inverted.
     * When the change is refused, the list is only redrawn, which resets the checkbox that the tap
     * already toggled.
     */
    private synchronized void doClick(final int position){
        GmsItem result = mData.get(position);
        if (choseMemeber(result.getmId())) {
            boolean done = false;
            boolean orign = result.isChecked();
            for (int ii = 0; ii < mData.size(); ii++) {
                GmsItem temp = mData.get(ii);
                if (temp.getmId().compareToIgnoreCase(result.getmId()) == 0) {
                    temp.setChecked(!orign);
                    mData.set(ii, temp);
                    done = true;
                    break;
                }
            }
            if (done){
                listener.onItemChanged();
                GmsAdapter.this.notifyDataSetChanged();
            }
        } else {
            GmsAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only if the set changed. A picked id is removed unless it is the signed-in
     * user. A new id is added only while fewer than maxChose are picked: with the user plus six
     * others chosen, an eighth tap shows the toast and returns false. An exception also yields
     * false.
     */
    private synchronized boolean choseMemeber(String memeberId){
        try{
            boolean reduce = false;
            if (chooseList.contains(memeberId)){//已经在已选中的列表里面，将其从已选中列表里面删除
                if (CurrentUserUtils.userId().compareToIgnoreCase(memeberId) == 0){
                    return false;
                }
                reduce = true;
                chooseList.remove(memeberId);
            }
            if (!reduce){
                if (chooseList.size() == maxChose){
                    ToolsUtils.showToast(mContext, "最多只能选择"+ maxChose +"人");
                    return false;
                }
                chooseList.add(memeberId);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the live set itself, so callers see later taps.
     */
    public Set<String> getChooseList(){
        return chooseList;
    }
}
