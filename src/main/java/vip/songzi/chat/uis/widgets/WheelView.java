/*
 * Wheel picker built on NumberPicker that shows an ArrayWheelAdapter's item texts as displayed
 * values, the picker value serving as the item index. Changes from the user's scrolling arrive
 * through NumberPicker's value listener, and changes made by setCurrentItem are reported directly,
 * both going through notifyChangingListeners to every added OnWheelChangedListener.
 */
package vip.songzi.chat.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.uis.widgets.adapters.ArrayWheelAdapter;

/**
 * 滚轮选择器：显示 ArrayWheelAdapter 的各项，上下滑动选一项（用系统的 NumberPicker 实现），
 * 当前项改变时通知 addChangingListener 加入的监听。
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> viewAdapter;
    private int visibleItems = 5;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps focus off the picker's inner text field so a tap does not open the keyboard for
        // typing a value.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // No wrapping: scrolling stops at the first and last item instead of cycling.
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChangingListeners(oldVal, newVal);
            }
        });
    }

    /**
     * 换一组数据，当前项回到第一项
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.viewAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // At least one slot, so a null or empty adapter gives a single blank entry and a max value
        // of 0 stays valid.
        String[] values = new String[Math.max(count, 1)];
        for (int i = 0; i < values.length; i++) {
            CharSequence text = i < count ? adapter.getItemText(i) : "";
            values[i] = text == null ? "" : text.toString();
        }
        // 先清掉旧的显示值，避免新数组比最大值短
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        // setValue does not fire the value-change listener, so switching adapters reports nothing
        // to changing listeners.
        setValue(0);
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * 选中第 index 项（越界时取最近的一项），并通知监听
     */
    public void setCurrentItem(int index) {
        int old = getValue();
        // Clamped to the current range, e.g. on a 5-item wheel index 7 selects 4 and index -2
        // selects 0.
        int value = Math.max(getMinValue(), Math.min(getMaxValue(), index));
        setValue(value);
        // Notified by hand because NumberPicker's own listener fires only for user changes;
        // nothing is sent when the value stays the same.
        if (old != value) {
            notifyChangingListeners(old, value);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
