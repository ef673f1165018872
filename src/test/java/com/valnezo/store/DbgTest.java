package com.valnezo.store;

import com.valnezo.store.net.StoreHttp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Rule public final TestServer server = new TestServer();
    @Test public void t() {
        final String[] out = new String[1];
        System.out.println("url=" + StoreHttp.url("packages/recommend"));
        StoreHttp.get("packages/recommend", null, new StoreHttp.JsonCallback() {
            public void onSuccess(Object data) { out[0] = "ok " + data; }
            public void onFailure(int code, String message) { out[0] = "fail " + code + " " + message; }
        });
        Waits.until("x", 5000, () -> out[0] != null);
        System.out.println(out[0]);
    }
}
