/*
 * Base for list adapters that keeps the row data in a protected list, which starts empty so
 * getDatas returns a usable list until setDatas replaces it.
 */
package vip.songzi.chat.uis.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器的基类，ViewHolder 用 RecyclerView.ViewHolder，由子类创建和绑定；
 * datas 为列表数据（T 为一项的类型），setDatas 只换数据，刷新由调用者 notify
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> datas = new ArrayList<T>();

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        // Keeps the caller's list as given and does not notify; the caller must call a notify
        // method itself.
        this.datas = datas;
    }
}
