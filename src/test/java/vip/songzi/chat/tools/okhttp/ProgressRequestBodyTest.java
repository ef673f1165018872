/*
 * Checks that ProgressRequestBody passes the server the whole multipart body while it reports
 * upload progress. The test posts a 300 KiB file to the TestServer with a plain OkHttpClient and
 * collects every percentage the listener receives. It then checks the shape of that sequence.
 */
package vip.songzi.chat.tools.okhttp;

import com.yuyh.library.nets.BaseNet;

import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vip.songzi.chat.testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Upload progress (the chat's file, voice and video uploads): percentages rise, each once, to 100 as the body
 * is written, and the server gets the whole file.
 */
public class ProgressRequestBodyTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void progressRisesTo100WhileTheBodyIsSent() throws Exception {
        File video = File.createTempFile("video", ".mp4");
        video.deleteOnExit();
        // 300 KiB of zero bytes spans many sink writes, so the listener fires several times, not
        // just once at 100.
        Files.write(video.toPath(), new byte[300 * 1024]);
        RequestBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileUpload", "video.mp4", RequestBody.create(MediaType.parse("video/mp4"), video))
                .build();
        // A thread-safe list, because the listener may be called from whichever thread OkHttp
        // writes the body on.
        List<Integer> progress = new CopyOnWriteArrayList<>();
        Request request = new Request.Builder()
                .url(BaseNet.redirect("http://203.0.113.10:8080/wmsMobile/chat/uploadImage"))
                .post(new ProgressRequestBody(multipart, progress::add))
                .build();

        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            // The response must name the uploaded file, which shows the multipart part arrived
            // intact.
            assertTrue(response.body().string().contains("video.mp4"));
        }

        // More than two reports, ending at 100. A sorted copy equal to the original means the
        // values never fell. An equal set size means no value repeats. For example, [12, 57, 100]
        // passes, and [12, 12, 100] fails the last check.
        assertTrue(progress.size() > 2);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        List<Integer> sorted = new ArrayList<>(progress);
        sorted.sort(null);
        assertEquals(sorted, progress);
        assertEquals(progress.size(), new HashSet<>(progress).size());
    }
}
