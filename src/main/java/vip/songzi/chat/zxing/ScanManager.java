/*
 * Decodes barcodes and QR codes with ZXing from either an image file or a camera preview frame.
 * Each scanning call starts its own thread, turns the input into a luminance source and passes it
 * to decode. decode shares one MultiFormatReader configured in the constructor. Results and errors
 * are posted to the listener on the main thread. Calls may overlap, and their callbacks arrive in
 * the order decoding finishes.
 */
package vip.songzi.chat.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码/条码识别：识别图片文件（scanningImage）或相机预览帧（scanningFrame），
 * 在后台线程解码（ZXing），结果交给 ScanListener 在主线程回调。
 */
public class ScanManager {
    /**
     * 识别模式（CommonScanActivity 的 "ScanMode"）：条码
     */
    public static final int SCANTYPE_BARCODE = 256;
    /**
     * 识别模式：二维码
     */
    public static final int SCANTYPE_QRCODE = 512;
    /**
     * 识别模式：条码和二维码
     */
    public static final int SCANTYPE_ALL = 768;

    /**
     * 图片最长边超过这个值时先缩小再识别
     */
    private static final int MAX_IMAGE_SIZE = 1024;

    private final ScanListener listener;
    /**
     * A main-looper handler, so ScanListener methods always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader for all threads; decode serialises access to it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public ScanManager(ScanListener listener) {
        this(listener, SCANTYPE_ALL);
    }

    public ScanManager(ScanListener listener, int scanMode) {
        this.listener = listener;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        // Any mode other than SCANTYPE_BARCODE adds QR_CODE, and any mode other than
        // SCANTYPE_QRCODE adds the five 1D formats. So SCANTYPE_ALL, or any unknown value, gets
        // all six.
        if (scanMode != SCANTYPE_BARCODE) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (scanMode != SCANTYPE_QRCODE) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // CHARACTER_SET tells the decoder how to read text bytes; TRY_HARDER trades speed for
        // accuracy.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /**
     * 识别本地图片里的二维码
     *
     * @param path 图片路径
     */
    public void scanningImage(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = loadBitmap(path);
                    // Thrown here so an unreadable image reaches scanError like any other failure.
                    if (bitmap == null) {
                        throw new IllegalArgumentException("图片读取失败：" + path);
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Holds every ARGB pixel as width*height ints, which the downscaling in
                    // loadBitmap keeps bounded.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    Result result = decode(new RGBLuminanceSource(width, height, pixels));
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    postResult(result, bundle);
                } catch (Exception e) {
                    postError(e);
                }
            }
        }).start();
    }

    /**
     * 识别一帧相机预览（NV21）
     */
    public void scanningFrame(final byte[] data, final int width, final int height) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first width*height bytes, the luminance plane of NV21, are read,
                    // over the full frame with no mirroring.
                    Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
                    Bundle bundle = new Bundle();
                    bundle.putInt("width", width);
                    bundle.putInt("height", height);
                    postResult(result, bundle);
                } catch (Exception e) {
                    postError(e);
                }
            }
        }).start();
    }

    /**
     * Synchronized because concurrent scans share the reader. reset runs in finally, so it clears
     * per-decode state even when nothing is found, which throws NotFoundException to the caller's
     * catch.
     */
    private synchronized Result decode(LuminanceSource source) throws NotFoundException {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } finally {
            reader.reset();
        }
    }

    /**
     * Reads only the bounds first, then decodes with a power-of-two sample size that brings both
     * sides to 1024 or less.
     */
    private static Bitmap loadBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // Example: 3000x2000 becomes 1500x1000, which is still too wide, then 750x500, so
        // sampleSize ends at 4.
        while (options.outWidth / sampleSize > MAX_IMAGE_SIZE || options.outHeight / sampleSize > MAX_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Opens a fresh stream, since the bounds pass consumed and closed the first one.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private void postResult(final Result result, final Bundle bundle) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.scanResult(result, bundle);
            }
        });
    }

    private void postError(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.scanError(e);
            }
        });
    }
}
