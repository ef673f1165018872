/*
 * Wraps a RequestBody. Content type and length pass straight through, and writeTo routes the inner
 * body's bytes through a counting sink before they reach OkHttp's sink. The counting sink lives
 * only for one writeTo call, so a retried request counts from zero again.
 */
package vip.songzi.chat.tools.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装上传的请求体，写出时按已写字节数报告上传进度（0~100）。
 * 进度在 OkHttp 写请求体的线程上回调，百分比变化时才回调一次。
 */
public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        /**
         * @param progress 已上传的百分比，0~100
         */
        void onProgress(int progress);
    }

    /**
     * Largest piece passed on per step; smaller pieces mean more frequent progress checks.
     */
    private static final long CHUNK_SIZE = 8192;

    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // An unknown length (-1) or 0 fails the total > 0 test below, so no progress is reported.
        final long total = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0L;
            int lastProgress = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // 分块写出，大块数据也能逐步报告进度
                while (byteCount > 0) {
                    // For example, with total 20000 and one 20000-byte write, the pieces are 8192,
                    // 8192 and 3616, and they report 40, 81 and 100.
                    long chunk = Math.min(byteCount, CHUNK_SIZE);
                    super.write(source, chunk);
                    byteCount -= chunk;
                    written += chunk;
                    if (progressListener != null && total > 0) {
                        // Integer division rounds down, so 100 is reached only once every byte is
                        // written.
                        int progress = (int) (written * 100 / total);
                        // Repeated percentages are dropped, so many small writes don't flood the
                        // listener.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            progressListener.onProgress(progress);
                        }
                    }
                }
            }
        });
        requestBody.writeTo(bufferedSink);
        // Needed because bufferedSink holds bytes of its own; without the flush the last of them,
        // and the final progress, would never reach sink.
        bufferedSink.flush();
    }
}
