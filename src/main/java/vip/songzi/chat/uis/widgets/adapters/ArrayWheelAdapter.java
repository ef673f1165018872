/*
 * Adapter over an array that gives a WheelView the count, with a null array counting as empty, and
 * the string form of each element.
 */
package vip.songzi.chat.uis.widgets.adapters;

import android.content.Context;

/**
 * 滚轮（WheelView）的数据：一个数组，每项显示 toString()
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * 第 index 项的文字，越界时为 null
     */
    public CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        // A null element shows as an empty string, unlike the null returned for an out-of-range
        // index.
        return item == null ? "" : item.toString();
    }
}
