/*
 * RecyclerView adapter that inflates one item layout per menu entry, writes the entry's name into
 * it and, on tap, passes the entry's id to a listener. The list and the listener can be replaced
 * at any time; setData rebinds every item.
 */
package vip.songzi.chat.tools.customs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;

/**
 * 弹出菜单（sim_popup_menu 的 popup_menu_list）的适配器：每项显示菜单名，点击回调菜单 id
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    private final Context context;
    private final int layoutId;
    private List<MenuBean> data;
    private MenuClickListener listener;

    /**
     * @param layoutId 每项的布局，其中 popup_menu_item_name 显示菜单名
     */
    public MenuAdapter(Context context, int layoutId, List<MenuBean> data, MenuClickListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never meet null.
        this.data = data == null ? new ArrayList<MenuBean>() : data;
        this.listener = listener;
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * 换一组菜单并刷新
     */
    public void setData(List<MenuBean> data) {
        // The given list is stored as it is; any later outside change to it needs another notify
        // call to show.
        this.data = data == null ? new ArrayList<MenuBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // The bean is captured as final, so a tap reports the id bound here; rebinding replaces
        // the click listener.
        final MenuBean bean = data.get(position);
        holder.name.setText(bean.getMenuName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setListener also affects items already on
                // screen.
                if (listener != null) {
                    listener.onClick(bean.getMenuId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView name;

        MenuHolder(View itemView) {
            super(itemView);
            View text = itemView.findViewById(R.id.popup_menu_item_name);
            // Falls back to the item view itself when the layout has no popup_menu_item_name view.
            // The cast then needs the layout's root to be a TextView.
            name = (TextView) (text != null ? text : itemView);
        }
    }

    /**
     * 一个菜单项
     */
    public static class MenuBean {
        private String menuName;
        private int menuId;

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public int getMenuId() {
            return menuId;
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
        }
    }

    /**
     * 菜单项点击
     */
    public interface MenuClickListener {
        void onClick(int menuId);
    }
}
