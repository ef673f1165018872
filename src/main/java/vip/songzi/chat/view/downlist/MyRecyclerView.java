/*
 * A RecyclerView that only stores a reference to an ExtendListHeaderNew handed in by its owner
 * through setExtendListHeader. Its three constructors pass straight through to RecyclerView, so it
 * can be created from code or inflated from XML.
 */
package vip.songzi.chat.view.downlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 旧版消息列表：顶上带一个可下拉展开的面板（ExtendListHeaderNew，滚动时由列表的主人驱动）
 */
public class MyRecyclerView extends RecyclerView {

    private ExtendListHeaderNew extendListHeader;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExtendListHeader(ExtendListHeaderNew extendListHeader) {
        this.extendListHeader = extendListHeader;
    }
}
