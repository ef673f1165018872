/*
 * Shows a list of bitmaps as square cells in a GridView. Cells are plain ImageViews made in code
 * and sized to the grid's column width on every getView.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

/**
 * 选图网格的适配器：每格一张正方形图片（列表最后通常是“添加图片”的占位图）
 */
public class SendCircleAdapter extends BaseAdapter {

    private final Context context;
    private final List<Bitmap> datas;
    private final GridView gridView;

    public SendCircleAdapter(Context context, List<Bitmap> datas, GridView gridView) {
        this.context = context;
        this.datas = datas;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView is reused. Anything else is replaced by a new view set to CENTER_CROP,
        // which a reused view already has.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // 边长为网格的列宽，取不到时为 80dp
        int size = gridView != null && gridView.getColumnWidth() > 0 ? gridView.getColumnWidth()
                : (int) (80 * context.getResources().getDisplayMetrics().density);
        // Params are set on every call so recycled cells follow the current column width. With the
        // 80 dp fallback at density 2.0, the side is 160 px.
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // The caller's bitmap list is read directly, so an index past its end throws.
        imageView.setImageBitmap(datas.get(position));
        return imageView;
    }
}
