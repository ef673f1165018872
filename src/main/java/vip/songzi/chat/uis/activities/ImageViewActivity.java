/*
 * Full-screen image pager built entirely in code, with no layout resource. A black FrameLayout
 * holds a ViewPager of zoomable PhotoViews loaded through Glide, plus a counter at the bottom
 * centre. Both the page-change listener and the initial call go through showIndex, so the counter
 * always tracks the visible page.
 */
package vip.songzi.chat.uis.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看图片：extras "images"（图片地址或本地路径的列表）和 "clickedIndex"（先显示的下标）；
 * 左右滑动切换，底部显示“第几张/共几张”，点图片关闭
 */
public class ImageViewActivity extends AppCompatActivity {

    private ArrayList<String> images;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("images");
        // A missing list becomes empty, so the pager shows no pages and the counter stays blank
        // instead of failing.
        if (images == null) {
            images = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("clickedIndex", 0);
        // An out-of-range start index is reset to the first page, and on an empty list every index
        // counts as out of range.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        // Converts 16dp to pixels; on a screen with density 2.0 this gives 32px of padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                Glide.with(ImageViewActivity.this).load(images.get(position)).into(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Jumps straight to the page with no scrolling. For index 0 the listener is not called,
        // because the page does not change, so the counter is also set directly below.
        pager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // The counter is one-based: position 0 of 5 images shows "1/5".
        indicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
