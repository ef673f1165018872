/*
 * Tests HttpClient against TestServer. Failures, whether an HTTP error status or a refused
 * connection, must arrive at the callback's error side on the main thread. A multi-file upload
 * must deliver each file byte for byte. RecordingCallback collects what the callback saw, and
 * Waits.until polls for it with a time limit.
 */
package com.cc.bird.http;

import android.accounts.NetworkErrorException;

import com.yuyh.library.nets.BaseNet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the HTTP helpers rest on: errors reach onError on the main thread, multipart uploads carry every file.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void unreachableAddressAndErrorCodesReachOnError() throws Exception {
        // The application context is enough here; no activity is started.
        HttpClient client = new HttpClient(RuntimeEnvironment.getApplication());

        // 没有路由：404 不算成功
        RecordingCallback notFound = new RecordingCallback();
        client.postJson("http://203.0.113.10:8080/wmsMobile/noSuchCall", "{}", notFound);
        Waits.until("404 error", 10000, notFound::done);
        assertTrue(notFound.error instanceof NetworkErrorException);
        assertEquals("response err code:404", notFound.error.getMessage());

        // 没人监听的端口
        int closedPort;
        // Binding port 0 picks a free port; closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The test expects requests to follow this property, so the same login URL now fails to
        // connect.
        System.setProperty(BaseNet.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        RecordingCallback unreachable = new RecordingCallback();
        client.postJson("http://203.0.113.10:8080/wmsMobile/doLogin", "{}", unreachable);
        Waits.until("connect error", 15000, unreachable::done);
        // A connect failure gives no result and an IOException, and still calls back on the main
        // thread.
        assertNull(unreachable.result);
        assertTrue(unreachable.error instanceof IOException);
        assertTrue(unreachable.onMainThread);
    }

    @Test
    public void uploadSendsEveryFileAsItsOwnPart() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // One file holds multi-byte UTF-8 text and the other 3000 bytes cycling through all 256
        // values, so any text re-encoding or truncation changes the bytes.
        File first = write(new File(dir, "first.txt"), "第一个文件".getBytes(StandardCharsets.UTF_8));
        byte[] binary = new byte[3000];
        for (int i = 0; i < binary.length; i++) {
            binary[i] = (byte) i;
        }
        File second = write(new File(dir, "second.bin"), binary);
        HttpClient client = new HttpClient(RuntimeEnvironment.getApplication());
        RecordingCallback callback = new RecordingCallback();

        client.upload("http://203.0.113.10:8080/wmsMobile/chat/uploadImage", new File[]{first, second}, callback);
        Waits.until("the upload answer", 10000, callback::done);

        assertNull(callback.error);
        // Exactly one callback for the whole upload, not one per file.
        assertEquals(1, callback.calls);
        // The server answers with one URL per file in data.info, in the order the files were
        // passed.
        JSONArray urls = new JSONObject(callback.result).getJSONObject("data").getJSONArray("info");
        assertEquals(2, urls.length());
        assertTrue(urls.getString(0).endsWith("first.txt"));
        assertArrayEquals("第一个文件".getBytes(StandardCharsets.UTF_8), download(urls.getString(0)));
        assertArrayEquals(binary, download(urls.getString(1)));
    }

    private static File write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Reads the whole body of url, after BaseNet.redirect, in 1KB chunks into a byte array; the
     * connection is closed in finally.
     */
    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BaseNet.redirect(url)).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
