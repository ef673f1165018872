/*
 * Loads the image at the URL passed in the self_code_url extra into an ImageView with GlideUtils,
 * and lets the user save what that view currently shows to external storage. onClick handles the
 * back image and the save button. Saving copies the view's drawing cache into a bitmap and hands
 * it to saveFile, which writes it to a fixed path and shows a toast with that path.
 */
package vip.songzi.chat.uis.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.BindView;
import vip.songzi.chat.R;

public class ShowQRcodeActivity extends BaseSwipeBackActivity {

    @BindView(R.id.image_qr)
    ImageView image_qr;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.sure)
    Button sure;

    String self_code_url = "";

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.weixin_qr_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // This is null if the launching intent has no such extra; the value is passed straight to
        // the image loader.
        self_code_url = getIntent().getStringExtra("self_code_url");
        GlideUtils.loadImage(ShowQRcodeActivity.this.getApplicationContext(), self_code_url, image_qr);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.sure:

                // The drawing cache is enabled only for the copy. createBitmap duplicates the
                // cached bitmap, so the cache can be turned off again straight after.
                image_qr.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(image_qr.getDrawingCache());
                image_qr.setDrawingCacheEnabled(false);
                try {
                    saveFile(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only an IOException from saveFile is caught here, and it is reported with a
                    // failure toast.
                    showToast(getResources().getString(R.string.weixin_qr_baocun_no));
                }

                break;
        }
    }

    public void saveFile(Bitmap bm) throws IOException {
        // mkdir creates only the last directory level and its result is not checked. If it fails,
        // FileOutputStream below throws, and onClick catches that as an IOException.
        File dirFile = new File(Environment.getExternalStorageDirectory() + "/qrCodePay/");
        if (!dirFile.exists()) { //如果不存在，那就建立这个文件夹
            dirFile.mkdir();
        }
        // The same file name is used every time, so each save replaces the previous one.
        File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "/qrCodePay/pay_code.png");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // Compresses the bitmap as JPEG at quality 80 into the buffered stream, which is then
        // flushed and closed.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();

        showToast(getResources().getString(R.string.weixin_qr_baocun_yes) + Environment.getExternalStorageDirectory() + "/qrCodePay/pay_code.png");

    }

    @Override
    public int getContentViewId() {
        return R.layout.w_activity_show_qrcode;
    }

}
