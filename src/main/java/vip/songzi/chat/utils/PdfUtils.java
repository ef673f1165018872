/*
 * Renders a view, normally a WebView, into a one-page PdfDocument on the calling thread and draws
 * a tiled watermark over it. The file is then written on a worker thread. Results always reach
 * PdfListener on the main looper through handler, as either the file path or an error. Each
 * getInstance call creates a new object holding one watermark, activity and listener.
 */
package vip.songzi.chat.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把网页（资源详情）生成 pdf：网页内容画成一页，铺满斜着的水印文字，
 * 存到缓存目录 pdf/ 下，成功后在主线程回调文件路径（给 FileProvider 分享），失败回调 generatePdfError
 */
public class PdfUtils {

    public interface PdfListener {
        void generatePdfSuccess(String filePath);

        void generatePdfError();
    }

    private final String watermark;
    private final Activity activity;
    private final PdfListener listener;
    /**
     * Bound to the main looper, so both the success and the error callback run on the UI thread,
     * whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PdfUtils(String watermark, Activity activity, PdfListener listener) {
        this.watermark = watermark;
        this.activity = activity;
        this.listener = listener;
    }

    public static PdfUtils getInstance(String watermark, Activity activity, PdfListener listener) {
        return new PdfUtils(watermark, activity, listener);
    }

    /**
     * 在主线程画页面，写文件放到子线程
     */
    public void generatePdf(WebView webView) {
        final PdfDocument document;
        try {
            // If drawing fails, the error is reported and the method returns before any thread
            // starts.
            document = drawPage(webView);
        } catch (Exception e) {
            e.printStackTrace();
            error();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(activity.getCacheDir(), "pdf");
                // The millisecond timestamp keeps each export's file name distinct, as
                // songzi_<millis>.pdf.
                final File file = new File(dir, "songzi_" + System.currentTimeMillis() + ".pdf");
                try {
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // The document is closed in the same finally as the stream, so it is
                        // released whether or not writing succeeds.
                        document.writeTo(out);
                    } finally {
                        out.close();
                        document.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here keeps a failed write from also posting success.
                    error();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.generatePdfSuccess(file.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }

    private PdfDocument drawPage(View view) {
        // A view that is not yet laid out (size 0) falls back to the screen size.
        int width = view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        if (view instanceof WebView) {
            // WebView content height is scaled by density. For example, a content height of 1000
            // at density 3 makes a 3000 px page when that exceeds the view's height.
            int contentHeight = (int) (((WebView) view).getContentHeight() * activity.getResources().getDisplayMetrics().density);
            height = Math.max(height, contentHeight);
        }
        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(width, height, 1).create());
        Canvas canvas = page.getCanvas();
        canvas.drawColor(Color.WHITE);
        // The whole content is drawn onto a single tall page over a white background.
        view.draw(canvas);
        drawWatermark(canvas, width, height);
        document.finishPage(page);
        return document;
    }

    private void drawWatermark(Canvas canvas, int width, int height) {
        if (watermark == null || watermark.length() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An alpha of 60 out of 255 keeps the gray text faint over the content.
        paint.setColor(Color.argb(60, 128, 128, 128));
        paint.setTextSize(14 * activity.getResources().getDisplayMetrics().density);
        float textWidth = paint.measureText(watermark);
        // The gaps are six text heights. Rows and columns run from minus one to twice the page
        // size, so the grid still covers the corners after the -30 degree rotation about the
        // centre.
        float step = paint.getTextSize() * 6;
        canvas.save();
        canvas.rotate(-30, width / 2f, height / 2f);
        for (float y = -height; y < height * 2; y += step) {
            for (float x = -width; x < width * 2; x += textWidth + step) {
                canvas.drawText(watermark, x, y, paint);
            }
        }
        canvas.restore();
    }

    private void error() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.generatePdfError();
                }
            }
        });
    }
}
