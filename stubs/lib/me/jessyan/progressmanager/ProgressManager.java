/*
 * Stand-in for ProgressManager (me.jessyan.progressmanager.ProgressManager), which Maven Central
 * does not serve. Written from the callers: with(OkHttpClient.Builder) adds a network interceptor
 * that, for a request whose URL has listeners (addRequestListener: upload, addResponseListener:
 * download), wraps its body so the listeners hear the bytes as they pass (on the main thread).
 * A URL matches its listeners' URL as given or as redirected by BaseNet.redirect (the songzi.server
 * setting).
 */
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yuyh.library.nets.BaseNet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

public final class ProgressManager {

    private static volatile ProgressManager sInstance;
    private static final long REFRESH_TIME = 150;

    private final Map<String, List<ProgressListener>> mRequestListeners = new HashMap<>();
    private final Map<String, List<ProgressListener>> mResponseListeners = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return wrapResponse(chain.proceed(wrapRequest(chain.request())));
        }
    };

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        if (sInstance == null) {
            synchronized (ProgressManager.class) {
                if (sInstance == null) {
                    sInstance = new ProgressManager();
                }
            }
        }
        return sInstance;
    }

    /** Adds the progress interceptor to the builder and returns it. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(mInterceptor);
    }

    public void addRequestListener(String url, ProgressListener listener) {
        add(mRequestListeners, url, listener);
    }

    public void addResponseListener(String url, ProgressListener listener) {
        add(mResponseListeners, url, listener);
    }

    private static void add(Map<String, List<ProgressListener>> map, String url, ProgressListener listener) {
        if (url == null || listener == null) {
            return;
        }
        synchronized (map) {
            List<ProgressListener> list = map.get(url);
            if (list == null) {
                list = new ArrayList<>();
                map.put(url, list);
            }
            list.add(listener);
        }
    }

    private static List<ProgressListener> find(Map<String, List<ProgressListener>> map, String url) {
        List<ProgressListener> result = new ArrayList<>();
        synchronized (map) {
            for (Map.Entry<String, List<ProgressListener>> e : map.entrySet()) {
                String key = e.getKey();
                if (key.equals(url) || url.equals(BaseNet.redirect(key))) {
                    result.addAll(e.getValue());
                }
            }
        }
        return result;
    }

    private Request wrapRequest(Request request) {
        if (request.body() == null) {
            return request;
        }
        List<ProgressListener> listeners = find(mRequestListeners, request.url().toString());
        if (listeners.isEmpty()) {
            return request;
        }
        return request.newBuilder().method(request.method(), new ProgressRequestBody(request.body(), listeners)).build();
    }

    private Response wrapResponse(Response response) {
        if (response.body() == null) {
            return response;
        }
        List<ProgressListener> listeners = find(mResponseListeners, response.request().url().toString());
        if (listeners.isEmpty()) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listeners)).build();
    }

    /** Counts bytes and reports them at most every REFRESH_TIME ms, and at the end. */
    private final class Reporter {
        private final List<ProgressListener> listeners;
        private final long id = SystemClock.elapsedRealtime() + (long) (Math.random() * 1000);
        private final boolean request;
        private long total;
        private long lastTotal;
        private long lastTime = SystemClock.elapsedRealtime();

        Reporter(List<ProgressListener> listeners, boolean request) {
            this.listeners = listeners;
            this.request = request;
        }

        void bytes(long count, long length, boolean finished) {
            if (count > 0) {
                total += count;
            }
            long now = SystemClock.elapsedRealtime();
            if (finished || now - lastTime >= REFRESH_TIME) {
                final ProgressInfo info = ProgressInfo.of(id, request, total, length, total - lastTotal, now - lastTime, finished);
                lastTotal = total;
                lastTime = now;
                for (final ProgressListener l : listeners) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onProgress(info);
                        }
                    });
                }
            }
        }

        void error(final Exception e) {
            for (final ProgressListener l : listeners) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onError(id, e);
                    }
                });
            }
        }
    }

    private final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Reporter reporter;

        ProgressRequestBody(RequestBody delegate, List<ProgressListener> listeners) {
            this.delegate = delegate;
            this.reporter = new Reporter(listeners, true);
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long length = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    reporter.bytes(byteCount, length, length > 0 && written >= length);
                }
            });
            try {
                delegate.writeTo(counting);
                counting.flush();
            } catch (IOException e) {
                reporter.error(e);
                throw e;
            }
        }
    }

    private final class ProgressResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private final Reporter reporter;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody delegate, List<ProgressListener> listeners) {
            this.delegate = delegate;
            this.reporter = new Reporter(listeners, false);
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                final long length = contentLength();
                source = Okio.buffer(new ForwardingSource(delegate.source()) {
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read;
                        try {
                            read = super.read(sink, byteCount);
                        } catch (IOException e) {
                            reporter.error(e);
                            throw e;
                        }
                        reporter.bytes(read, length, read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
