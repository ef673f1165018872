/*
 * Holder for the callback interface by which a panel reports, as an int code, which of its items
 * was tapped.
 */
package vip.songzi.chat.uis.widgets;

/**
 * 聊天界面底部“更多”面板的选择回调（ChatBottomViews 等用它通知点了哪一项）
 */
public class HeadIconSelectorView {

    /**
     * type 为面板里的功能编号（拍照、图片、红包、转账……，见 ChatBottomViews）
     */
    public interface OnHeadIconClickListener {
        void onClick(int type);
    }
}
