/*
 * Turns the typed text into a QR code and, on one button, a CODE_128 barcode; a second button puts
 * the app logo in the centre of the QR code. clickListener is the shared handler. It sizes both
 * codes from the screen width, gets the QR bitmap from EncodingHandler, and uses the two private
 * helpers to draw the barcode and overlay the logo.
 */
package vip.songzi.chat.uis.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.zxing.encode.EncodingHandler;

/**
 * 生成二维码和条形码：输入内容，“生成”得到二维码和条形码，“生成带图片的二维码”在二维码中间放上应用图标
 */
public class CreateCodeActivity extends BaseSwipeBackActivity {
    EditText etCodeKey;
    Button btnCreateCode;
    ImageView iv2Code;
    ImageView ivBarCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_create_code;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.qr_code);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * The id of the clicked view decides whether the logo is added and whether the barcode is
     * drawn. Any encoding exception ends in a failure toast.
     */
    public void clickListener(View view) {
        String key = etCodeKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.input_code_key));
            return;
        }
        // Half the screen width; on a 1080-pixel-wide screen the QR side is 540 and the barcode is
        // 1080 by 180.
        int size = getResources().getDisplayMetrics().widthPixels / 2;
        try {
            Bitmap qrCode = EncodingHandler.create2Code(key, size);
            if (view.getId() == R.id.btn_create_code_and_img) {
                // 二维码中间放应用图标
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                qrCode = addLogo(qrCode, logo);
            }
            iv2Code.setImageBitmap(qrCode);
            if (view.getId() == R.id.btn_create_code) {
                ivBarCode.setImageBitmap(createBarCode(key, size * 2, size / 3));
            }
        } catch (Exception e) {
            showToast(getString(R.string.create_code_fail));
        }
    }

    /**
     * 条形码（CODE_128）
     */
    private static Bitmap createBarCode(String content, int width, int height) throws Exception {
        // Each set module becomes an opaque black pixel and every other one opaque white, filled
        // row by row at index y*w+x.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 图标缩放到二维码边长的 1/5，画在正中间
     */
    private static Bitmap addLogo(Bitmap qrCode, Bitmap logo) {
        if (logo == null) {
            return qrCode;
        }
        // The logo side is one fifth of the QR width: for a 540 QR it is 108, drawn at offset
        // (540-108)/2 = 216 on both axes.
        int size = qrCode.getWidth() / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
        // Draws on a mutable ARGB_8888 copy, so the bitmap passed in is not drawn on.
        Bitmap result = qrCode.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(scaled, (result.getWidth() - size) / 2f, (result.getHeight() - size) / 2f, null);
        return result;
    }
}
