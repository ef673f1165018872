package vip.songzi.chat.uis.widgets;

/**
 * WheelView 当前项改变时的回调
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    改变的滚轮
     * @param oldValue 原来的位置
     * @param newValue 新的位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
