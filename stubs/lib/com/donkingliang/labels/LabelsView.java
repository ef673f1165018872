/*
 * Stand-in for LabelsView (com.donkingliang.labels.LabelsView), which Maven Central does not serve.
 * Written from the callers: lays out one TextView per label, wrapping lines; the text comes from
 * a LabelTextProvider; a tap toggles a label's selection (any number may be selected) and tells
 * the OnLabelSelectChangeListener; setSelects selects the given positions without telling it.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends FlowLayout {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private final ArrayList<Object> mLabels = new ArrayList<>();
    private final ArrayList<Integer> mSelectLabels = new ArrayList<>();
    private OnLabelSelectChangeListener mLabelSelectChangeListener;

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        mLabels.clear();
        mSelectLabels.clear();
        if (labels == null) {
            return;
        }
        mLabels.addAll(labels);
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding((int) (10 * d), (int) (5 * d), (int) (10 * d), (int) (5 * d));
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            final int position = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLabelSelect(position, !label.isSelected(), true);
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins((int) (4 * d), (int) (4 * d), (int) (4 * d), (int) (4 * d));
            addView(label, lp);
            paint(label, false);
        }
    }

    private void paint(TextView label, boolean selected) {
        label.setSelected(selected);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        bg.setColor(selected ? Color.parseColor("#1AAD19") : Color.parseColor("#EEEEEE"));
        label.setBackground(bg);
        label.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
    }

    private void setLabelSelect(int position, boolean select, boolean notify) {
        TextView label = (TextView) getChildAt(position);
        if (label == null || label.isSelected() == select) {
            return;
        }
        paint(label, select);
        if (select) {
            mSelectLabels.add(position);
        } else {
            mSelectLabels.remove(Integer.valueOf(position));
        }
        if (notify && mLabelSelectChangeListener != null) {
            mLabelSelectChangeListener.onLabelSelectChange(label, mLabels.get(position), select, position);
        }
    }

    public void setSelects(List<Integer> positions) {
        if (positions == null) {
            return;
        }
        // Labels not listed keep their state here. The library's setSelects also unselects every
        // label it does not name.
        for (Integer p : positions) {
            if (p != null && p >= 0 && p < getChildCount()) {
                setLabelSelect(p, true, false);
            }
        }
    }

    public void setSelects(int... positions) {
        List<Integer> list = new ArrayList<>();
        for (int p : positions) {
            list.add(p);
        }
        setSelects(list);
    }


    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener l) {
        mLabelSelectChangeListener = l;
    }

}
