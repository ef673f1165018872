/*
 * Lays out a post's pictures: nothing for an empty list, one 180dp square image for a single
 * picture, otherwise a grid of 90dp tiles three per row, capped at nine. setList stores the
 * caller's list and rebuilds all children. Each ImageView captures its index, so a tap reports
 * that position in the list.
 */
package vip.songzi.chat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.mvp.modle.PhotoInfo;

/**
 * 动态 / 朋友圈的图片：一张时按宽显示，多张时每行三张（最多九张），点一张回调它的位置
 */
public class MultiImageView extends LinearLayout {

    /**
     * 点了第 position 张图
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int MAX_COUNT = 9;
    private static final int PER_LINE = 3;

    /**
     * Holds the list passed to setList as it is; images are read from it only while the views are
     * built.
     */
    private List<PhotoInfo> imagesList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<PhotoInfo> lists) {
        imagesList = lists == null ? new ArrayList<PhotoInfo>() : lists;
        initView();
    }

    private void initView() {
        // Every call rebuilds from scratch, so old views and their click handlers never linger.
        removeAllViews();
        if (imagesList.isEmpty()) {
            return;
        }
        int gap = dp(3);
        if (imagesList.size() == 1) {
            addView(createImageView(0, true), new LayoutParams(dp(180), dp(180)));
            return;
        }
        // Lists longer than nine show only their first nine images; reported positions stay the
        // list indexes.
        int count = Math.min(MAX_COUNT, imagesList.size());
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at indexes 0, 3 and 6. For example, five images give rows [0,1,2]
            // and [3,4], the second row 3dp below the first, and tiles 1, 2 and 4 carry a 3dp left
            // gap.
            if (i % PER_LINE == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = gap;
                }
                addView(row, rowParams);
            }
            LayoutParams params = new LayoutParams(dp(90), dp(90));
            if (i % PER_LINE != 0) {
                params.leftMargin = gap;
            }
            row.addView(createImageView(i, false), params);
        }
    }

    private ImageView createImageView(final int position, boolean single) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(single ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFEEEEEE);
        GlideUtils.loadImage(getContext(), imagesList.get(position).url, imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return imageView;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 90dp at density 2.75 is 247.5, stored as 248.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
