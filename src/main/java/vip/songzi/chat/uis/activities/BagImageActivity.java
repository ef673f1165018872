/*
 * Shows one image whose address comes from the launching Intent's "imageUrl" extra. init reads it
 * and passes it, with the application context, to GlideUtils.loadImage for the bound ImageView.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.GlideUtils;

import butterknife.BindView;

import vip.songzi.chat.R;

public class BagImageActivity extends BaseActivity{

    @BindView(R.id.image)
    ImageView image;

    private String imageUrl;

    @Override
    public void init(Bundle savedInstanceState) {
        imageUrl = getIntent().getStringExtra("imageUrl");
        GlideUtils.loadImage(getApplicationContext(),imageUrl,image);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bag_image;
    }
}
