/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView), which Maven
 * Central does not serve. One wheel (android.widget.NumberPicker) over the given options; each
 * option shows its getPickerViewText() when it has one, else its toString(). "确定" calls the
 * OnOptionsSelectListener with the chosen index (options2 and options3 are 0).
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private List<T> options1Items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.getContext(), builder.getTitleText());
        this.listener = builder.getListener();
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selected = newVal;
            }
        });
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setPicker(List<T> optionsItems) {
        options1Items = optionsItems == null ? new ArrayList<T>() : optionsItems;
        String[] labels = new String[Math.max(1, options1Items.size())];
        labels[0] = "";
        for (int i = 0; i < options1Items.size(); i++) {
            labels[i] = label(options1Items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        setSelectOptions(Math.min(selected, labels.length - 1));
    }

    private static String label(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof CharSequence) {
            return item.toString();
        }
        try {
            // Any item with a public getPickerViewText() uses it here; the library calls it only
            // on IPickerViewData items.
            Method m = item.getClass().getMethod("getPickerViewText");
            Object text = m.invoke(item);
            if (text != null) {
                return text.toString();
            }
        } catch (Exception ignored) {
            // no getPickerViewText: toString below
        }
        return item.toString();
    }

    public void setSelectOptions(int option1) {
        if (option1 < 0) {
            option1 = 0;
        }
        selected = option1;
        if (option1 <= wheel.getMaxValue()) {
            wheel.setValue(option1);
        }
    }

    @Override
    protected void returnData(View submitButton) {
        // With no options the listener is not called here, while the library reports the wheel's
        // indices anyway.
        if (listener != null && !options1Items.isEmpty()) {
            listener.onOptionsSelect(selected, 0, 0, submitButton);
        }
    }
}
