/*
 * Shows the image at a given file path in a crop view. When the user confirms, the cropped area
 * overwrites that same file as a PNG. start passes the path and request code as extras, and
 * initViews reads them back and loads the image. The result returned to the caller carries no
 * data, so the caller reads the image from the path it passed in.
 */
package vip.songzi.chat.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.File;
import java.io.FileOutputStream;

import vip.songzi.chat.R;

/**
 * 图片裁切
 */
public class ImageCropViewActivity extends BaseSwipeBackActivity {

    CropImageView image_bit;
    TextView ok;

    String path = "";
    int x = 0;
    int y = 0;
    int requestCode = 0;


    /**
     * requestCode is sent both as an extra and as the startActivityForResult code, so the caller
     * gets the result under that same code.
     */
    public static void start(Activity activity, String path, int x, int y, int requestCode) {
        Intent intent = new Intent(activity, ImageCropViewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getTitleText() {
        return "图片裁切";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_image_crop_view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // If an int extra is missing it defaults to 0; if the path extra is missing, path becomes
        // null.
        path = getIntent().getStringExtra("path");
        x = getIntent().getIntExtra("x", 0);
        y = getIntent().getIntExtra("y", 0);
        requestCode = getIntent().getIntExtra("requestCode", 0);

        ok.setVisibility(View.VISIBLE);
        image_bit.setImageBitmap(BitmapFactory.decodeFile(path));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                this.finish();
                break;

            case R.id.ok:
                try {
                    Bitmap map =  image_bit.getCroppedImage();  //获取裁切后的图片
                    if (map != null) {
                    saveBitmap(map);  //把裁切后的图片覆盖保存到原文件
                    } else {
                        Log.i("-----","onClick: ============剪切的图片为空啊=============");
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    showToast("图片剪切失败！");
                }
                // The result is RESULT_OK with an empty intent whether or not the crop was saved.
                setResult(RESULT_OK, new Intent());
                finish();
                break;

            default:

                break;
        }

    }

    /**
     * 以PNG格式覆盖保存到原路径，失败时写回原图
     */
    public void saveBitmap(Bitmap bitmap) {

        File file = new File(path);
        // The original image is decoded before the file is deleted, so it can be written back if
        // writing the crop fails.
        Bitmap bt = BitmapFactory.decodeFile(path);
        if(file.exists()) {
            file.delete(); //如果该文件存在，删除它，所谓的覆盖
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            //文件就会被覆盖
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
            out.flush();
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
            try {
                FileOutputStream out = new FileOutputStream(file);
                bt.compress(Bitmap.CompressFormat.PNG, 60, out);
                out.flush();
                out.close();
            } catch(Exception ee) {
                ee.printStackTrace();
            }
        }

    }

}
