/*
 * Decodes barcodes and QR codes from live camera frames or from a picked gallery image, passing
 * both to ScanManager and reacting through its ScanListener callbacks. The surface callbacks own
 * the camera: surfaceCreated opens it and starts the frame loop, while surfaceDestroyed and
 * onPause release it. Frames are requested one at a time, because the scanning flag blocks a new
 * request until scanError clears it. The finished flag lets only the first scanResult return to
 * the caller, and albumScanning tells scanError whether a failure came from a gallery image or a
 * camera frame.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.zxing.ScanListener;
import vip.songzi.chat.zxing.ScanManager;

/**
 * 扫一扫：相机预览逐帧识别二维码/条码，或从相册选图识别。
 * 识别成功后以 resultCode 256 返回，内容在 "destid"。
 * Intent 的 "ScanMode"：256 条码，512 二维码，768 都识别（默认）。
 */
public class CommonScanActivity extends BaseSwipeBackActivity implements SurfaceHolder.Callback, ScanListener {
    /**
     * 识别成功的 resultCode
     */
    public static final int RESULT_SCAN_OK = 256;
    /**
     * Only compared in onActivityResult, to recognise the gallery pick.
     */
    private static final int REQUEST_ALBUM = 1;

    SurfaceView capturePreview;
    TextView scanAlbum;
    TextView scanHint;
    private ScanManager scanManager;
    private Camera camera;
    /**
     * True while a frame is with ScanManager; requestFrame refuses to queue another while it is
     * set.
     */
    private boolean scanning = false;
    /**
     * Set once by scanResult; after that no frame is requested and late results are ignored.
     */
    private boolean finished = false;
    /**
     * Set just before scanning a gallery image, so the next scanError shows a toast instead of
     * asking for a camera frame.
     */
    private boolean albumScanning = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_scan;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.scan_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        capturePreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanAlbum = (TextView) findViewById(R.id.scan_album);
        scanHint = (TextView) findViewById(R.id.scan_hint);
        // A missing extra falls back to SCANTYPE_ALL; only the barcode mode gets the bar hint, and
        // every other mode shows the QR hint.
        int scanMode = getIntent().getIntExtra("ScanMode", ScanManager.SCANTYPE_ALL);
        scanManager = new ScanManager(this, scanMode);
        scanHint.setText(scanMode == ScanManager.SCANTYPE_BARCODE ? R.string.scan_hint_bar : R.string.scan_hint_qr);
        scanAlbum.setOnClickListener(this);
        // The camera is opened only from surfaceCreated, so this registration is what starts
        // scanning.
        capturePreview.getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.scan_album) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A null or empty path is reported as a failed scan and nothing is decoded.
            String path = getPath(data.getData());
            if (TextUtils.isEmpty(path)) {
                showToast(getString(R.string.scan_fail));
            } else {
                albumScanning = true;
                scanManager.scanningImage(path);
            }
        }
    }

    /**
     * A file Uri gives its path directly; otherwise the DATA column of the first row is read. Any
     * query failure or empty cursor returns null, and the cursor is closed on every path.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // ---------------- 相机预览 ----------------

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when there is no back-facing camera; camera then stays
            // null, so requestFrame does nothing.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates only the on-screen preview by 90 degrees for portrait display.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            // Any failure while opening or starting the preview releases whatever was acquired and
            // tells the user.
            releaseCamera();
            showToast(getString(R.string.scan_camera_fail));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 取下一帧预览交给 ScanManager 识别（上一帧识别完之前不取）
     */
    private void requestFrame() {
        if (camera == null || scanning || finished) {
            return;
        }
        scanning = true;
        // A one-shot callback delivers a single frame, so the loop advances only when scanError
        // calls requestFrame again.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                try {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    scanManager.scanningFrame(data, size.width, size.height);
                } catch (Exception e) {
                    // If reading the preview size or scanning throws, the busy flag is cleared so
                    // a later requestFrame can run; no new frame is requested here.
                    scanning = false;
                }
            }
        });
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // The callback is cleared before stopping, so a pending frame does not reach a
                // released camera.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                // 相机已释放
            }
            camera = null;
        }
        // Reset even when there was no camera, so no stale busy state blocks requestFrame.
        scanning = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    // ---------------- 识别结果 ----------------

    @Override
    public void scanResult(Result result, Bundle bundle) {
        if (finished) {
            return;
        }
        // Marked before finishing, so a second result is dropped by the check above.
        finished = true;
        Intent data = new Intent();
        // The decoded text goes back under "destid" with RESULT_SCAN_OK.
        data.putExtra("destid", result.getText());
        setResult(RESULT_SCAN_OK, data);
        finish();
    }

    @Override
    public void scanError(Exception e) {
        if (albumScanning) {
            // 相册图片里没有二维码
            albumScanning = false;
            showToast(getString(R.string.scan_fail));
            return;
        }
        // 这一帧没有识别出来，取下一帧
        scanning = false;
        // A camera frame that did not decode clears the busy flag and asks for the next frame,
        // which keeps the one-frame-at-a-time loop going.
        requestFrame();
    }
}
