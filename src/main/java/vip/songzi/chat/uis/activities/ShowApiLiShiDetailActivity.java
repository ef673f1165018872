/*
 * Displays one entry passed in as a serialized SAlishiContentBean, showing its date, title and
 * image under a fixed screen title.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.SAlishiContentBean;

public class ShowApiLiShiDetailActivity extends BaseSwipeBackActivity {
    ImageView image_content;
    TextView txt_time, txt_title;
    private SAlishiContentBean mSAlishiContentBean;

    public static void start(Activity context, SAlishiContentBean mSAlishiContentBean) {
        Intent intent = new Intent(context, ShowApiLiShiDetailActivity.class);
        intent.putExtra("SAlishiContentBean", mSAlishiContentBean);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The bean must be present in the extra, because the next lines dereference it without a
        // null check.
        mSAlishiContentBean = (SAlishiContentBean) getIntent().getSerializableExtra("SAlishiContentBean");
        // Joins year, month and day with the Chinese year, month and day characters, so the
        // numbers appear exactly as the bean stores them, with no padding.
        txt_time.setText(mSAlishiContentBean.getYear() + "年" + mSAlishiContentBean.getMonth() + "月" + mSAlishiContentBean.getDay() + "日");
        txt_title.setText(mSAlishiContentBean.getTitle());
        // Image loading goes through GlideUtils, with this activity as the context.
        GlideUtils.loadImage(this, mSAlishiContentBean.getImg(), image_content);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_show_api_lishi_detail;
    }

    @Override
    protected String getTitleText() {
        return "历史上的今天";
    }

}
