/*
 * Builds rows as plain TextViews in code for a list of strings. A TextView convertView is reused,
 * and only new views get the padding, size and white color.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出列表（PopupWindowManages）的适配器：每项一行文字
 */
public class PopListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mStrs;

    public PopListAdapter(Context context, List<String> strs) {
        this.mContext = context;
        this.mStrs = strs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mStrs != null ? mStrs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mStrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A reused view keeps the style set when it was made, so only its text changes.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            // 12 dp in pixels, for example 36 px at density 3.0.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(Color.WHITE);
        }
        textView.setText(mStrs.get(position));
        return textView;
    }
}
