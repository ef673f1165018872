/*
 * Backs a ListView-style list of child menu beans, each row showing getFuncName. Taps are reported
 * to the onItemClick given to the constructor, along with the row view. Rows are recycled through
 * convertView, with the holder kept in the view's tag.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.PublicChildrenMenuBean;

/**
 * 公众号底部菜单的二级菜单（弹出框 public_menu_children_popuwindow 里的列表）：每行一个功能名称，
 * 点击交给 onItemClick
 */
public class PublicMenuChildrenAdapter extends BaseAdapter {
    private Context mContext;
    private List<PublicChildrenMenuBean> datas;
    private onItemClick monItemClick;

    public PublicMenuChildrenAdapter(Context mContext, List<PublicChildrenMenuBean> datas, onItemClick monItemClick) {
        this.mContext = mContext;
        // A null list becomes an empty one, so getCount and getItem never hit null. A non-null
        // list is kept by reference.
        this.datas = datas == null ? new ArrayList<PublicChildrenMenuBean>() : datas;
        this.monItemClick = monItemClick;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the bean.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // A new row is inflated and tagged with its holder. A recycled row returns the holder it
        // was tagged with when created.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_public_menu_function, parent, false);
            hold = new ViewHold(convertView);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.txt_title.setText(datas.get(position).getFuncName());
        final View row = convertView;
        // The listener is replaced on every getView so a recycled row reports its current
        // position. The final row variable lets the inner class pass the view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, taps do nothing.
                if (monItemClick != null) {
                    monItemClick.onClick(position, row);
                }
            }
        });
        return convertView;
    }

    class ViewHold {
        TextView txt_title;

        ViewHold(View itemView) {
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * 点了第 position 个二级菜单
     */
    public interface onItemClick {
        void onClick(int position, View view);
    }
}
