/*
 * Checks BaseNet.redirect against the system property SERVER_PROPERTY: when set, a URL's scheme,
 * host and port become the property's while its path and query stay; when cleared, the URL comes
 * back unchanged.
 */
package com.yuyh.library.nets;

import org.junit.After;
import org.junit.Test;

import vip.songzi.chat.testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * redirect：设置了 songzi.server 时换掉协议、主机和端口，保留路径和参数；没设置时原样返回
 */
public class BaseNetTest {

    @After
    public void clear() {
        // Each test changes a process-wide system property, so it is put back to TestServer.IDLE
        // after each one.
        System.setProperty(BaseNet.SERVER_PROPERTY, TestServer.IDLE);
    }

    @Test
    public void redirectKeepsPathAndQuery() {
        System.setProperty(BaseNet.SERVER_PROPERTY, "http://127.0.0.1:18080/");
        assertEquals("http://127.0.0.1:18080/wmsMobile/", BaseNet.redirect("http://203.0.113.10:8080/wmsMobile/"));
        assertEquals("http://127.0.0.1:18080/wap/notice?key=1",
                BaseNet.redirect("https://203.0.113.10:8087/wap/notice?key=1"));
        // A URL without a path gets the property's "/", and an https URL still ends up with the
        // property's http scheme.
        assertEquals("http://127.0.0.1:18080/", BaseNet.redirect("http://route.showapi.com"));
        assertEquals("http://127.0.0.1:18080/?a=b", BaseNet.redirect("http://shop.example?a=b"));
        // A null URL gives null rather than an exception.
        assertNull(BaseNet.redirect(null));
    }

    @Test
    public void withoutTheSettingUrlsStay() {
        System.clearProperty(BaseNet.SERVER_PROPERTY);
        assertEquals("http://203.0.113.10:8080/wmsMobile/", BaseNet.redirect("http://203.0.113.10:8080/wmsMobile/"));
    }
}
