/*
 * Shows one page of the emoji panel as a grid of square image cells. Each list entry is the name
 * of an image resource, and getView looks that name up at runtime to draw the cell.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 表情面板的一页：每格一张表情图（名字即 mipmap 的名字，如 "f1"；最后一格 "delete_expression" 为删除键）
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled cell keeps the size and scale type it got when it was created, so only its
        // image has to be replaced here.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // Converts 36 dp to pixels for a square cell. For example, a density of 3.0 gives 108
            // × 108 px.
            int size = (int) (getContext().getResources().getDisplayMetrics().density * 36);
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        String filename = getItem(position);
        // The id is looked up by name in the app's own package every time a cell is bound. A name
        // with no matching mipmap resource yields id 0.
        int resId = getContext().getResources().getIdentifier(filename, "mipmap", getContext().getPackageName());
        imageView.setImageResource(resId);
        return imageView;
    }
}
