/*
 * Tests two layers of error handling. Recorder extends AbsAPICallback to keep the values passed to
 * onNext and the ApiException passed to onResultError, and map feeds a throwable straight to
 * onError and returns the mapped exception. The second half starts a local HttpServer on a free
 * port, points BaseNet.SERVER_PROPERTY at it and calls TestNet's APIs, so real requests pass
 * through redirect, Retrofit and the response converter, where the body's code decides between
 * data and a server error.
 */
package com.yuyh.library.nets.callbacks;

import android.app.Application;

import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yuyh.library.nets.BaseNet;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.nets.exceptions.ResultException;

import vip.songzi.chat.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.http.GET;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * AbsAPICallback 把各种错误转成 ApiException（code + displayMessage），
 * 以及经 BaseNet（redirect 到本机）和 GsonResponseBodyConverter 的 code 规则。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsAPICallbackTest {

    /** 记录回调的 AbsAPICallback */
    static class Recorder<T> extends AbsAPICallback<T> {
        final List<T> next = new ArrayList<>();
        /**
         * Stays null until onResultError runs; a later error would replace an earlier one.
         */
        ApiException error;

        @Override
        public void onNext(T t) {
            next.add(t);
        }

        @Override
        protected void onResultError(ApiException ex) {
            error = ex;
        }
    }

    private static ApiException map(Throwable t) {
        Recorder<String> r = new Recorder<>();
        // Only onError is called, with no request or subscription, so only the mapping to
        // ApiException is exercised.
        r.onError(t);
        return r.error;
    }

    @Test
    public void serverCodeKeepsCodeAndRawBody() {
        String body = "{\"code\":-3,\"data\":{\"info\":\"不允许加入\"}}";
        // The display message is the raw body as passed in, not a field such as info taken out of
        // it.
        ApiException ex = map(new ResultException(-3, body));
        assertEquals(-3, ex.getCode());
        assertEquals(body, ex.getDisplayMessage());
        // RxJava 包了一层时仍取到服务器的 code
        assertEquals(7, map(new RuntimeException(new ResultException(7, "x"))).getCode());
    }

    @Test
    public void transportAndParseErrorsGetLocalCodes() {
        // Any HTTP error status maps to HTTP_ERROR with a fixed message; the response body "oops"
        // is not shown.
        retrofit2.Response<Object> http500 = retrofit2.Response.error(500,
                ResponseBody.create(MediaType.parse("text/plain"), "oops"));
        ApiException http = map(new HttpException(http500));
        assertEquals(ApiException.HTTP_ERROR, http.getCode());
        assertEquals("网络错误", http.getDisplayMessage());

        // A refused connection and a timeout get the same NETWORK_ERROR code.
        assertEquals(ApiException.NETWORK_ERROR, map(new ConnectException("refused")).getCode());
        assertEquals(ApiException.NETWORK_ERROR, map(new SocketTimeoutException()).getCode());
        assertEquals("网络连接失败，请检查网络", map(new ConnectException()).getDisplayMessage());
        assertEquals(ApiException.PARSE_ERROR, map(new JsonSyntaxException("bad")).getCode());
        // An exception of no recognised kind maps to UNKNOWN.
        assertEquals(ApiException.UNKNOWN, map(new IllegalArgumentException()).getCode());
    }

    // ---- 经 BaseNet 的请求 ----

    public static class Item {
        /**
         * Filled by Gson from the "name" inside the response's data object.
         */
        String name;
    }

    interface TestApi {
        @GET("item")
        Observable<Item> item();
    }

    /**
     * Each base-URL method gives a different fixed address; the test calls getApiP, getApiPB and
     * getApi and tells them apart by the path that reaches the local server.
     */
    static class TestNet extends BaseNet<TestApi> {
        @Override
        protected Class<TestApi> getApiClazz() {
            return TestApi.class;
        }

        @Override
        protected String getBaseUrl() {
            return "http://203.0.113.10:8080/login/";
        }

        @Override
        protected void dealResponse(Response response) {
        }

        @Override
        protected String getBaseUrlBug() {
            return "http://bugs.portal.example:8080/bugMS/";
        }

        @Override
        protected String getBaseUrlW() {
            return "http://api.fanyi.baidu.com/api/trans/";
        }

        @Override
        protected String getBaseUrlWP() {
            return "http://www.pos-web.example/";
        }

        @Override
        protected String getBaseUrlSA() {
            return "http://route.showapi.com/";
        }

        @Override
        protected String getBaseUrlPP() {
            return "http://203.0.113.10:8087/wap/";
        }

        @Override
        protected String getBaseUrlP() {
            return "http://203.0.113.10:8080/wmsMobile/";
        }

        @Override
        protected String getBaseUrlCS() {
            return "http://api.service-cs.example/";
        }

        @Override
        protected String getBaseUrlPB() {
            return "http://203.0.113.20:8080/";
        }

        @Override
        protected String getBaseUrlAL() {
            return "https://open.pro.portal.example/";
        }
    }

    private HttpServer server;
    /**
     * Both are shared across threads: reply is set by the test and read by the server's handler
     * thread, and path the other way round.
     */
    private volatile String reply;
    private volatile String path;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // App's crash reporter may post to the same server meanwhile: not this test's request
                if (!exchange.getRequestURI().getPath().startsWith("/bugMS/")) {
                    path = exchange.getRequestURI().getPath();
                }
                // Every request gets the same reply with HTTP status 200, so failure is signalled
                // only by the code inside the JSON body.
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        System.setProperty(BaseNet.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.setProperty(BaseNet.SERVER_PROPERTY, TestServer.IDLE);
        server.stop(0);
    }

    @Test
    public void successCodesGiveDataAndOtherCodesGiveServerError() {
        TestNet net = new TestNet();

        reply = "{\"code\":0,\"data\":{\"name\":\"松子\"}}";
        Recorder<Item> ok = new Recorder<>();
        // The assertions follow subscribe directly, so the request must complete and call back
        // before subscribe returns.
        net.getApiP().item().subscribe(ok);
        assertNull(ok.error);
        assertEquals("松子", ok.next.get(0).name);
        // 固定地址的协议、主机、端口换成了本机，路径不变
        assertEquals("/wmsMobile/item", path);

        // Code 1 is taken as success as well, just like 0.
        reply = "{\"code\":1,\"data\":{\"name\":\"one\"}}";
        Recorder<Item> one = new Recorder<>();
        net.getApiPB().item().subscribe(one);
        assertEquals("one", one.next.get(0).name);
        // This base URL has only "/" as its path, so the request reaches "/item".
        assertEquals("/item", path);

        reply = "{\"code\":-5,\"msg\":\"full\",\"data\":{\"info\":\"群人数已经达到上限\"}}";
        Recorder<Item> full = new Recorder<>();
        net.getApi().item().subscribe(full);
        // Code -5 gives no value; the error carries -5 and the whole reply text as its display
        // message.
        assertTrue(full.next.isEmpty());
        assertEquals(-5, full.error.getCode());
        assertEquals(reply, full.error.getDisplayMessage());
        assertEquals("/login/item", path);
    }
}
