/*
 * Robolectric tests that log in against a fresh TestServer, take the intent each discover-tab row
 * produces, start it through AppStarter and inspect the resulting screen. Web rows are checked by
 * the title bar text and by the last URL the WebView shadow recorded, while the other rows are
 * checked only by the target class name in the intent. The second test drives the page's client
 * callbacks and the "jianpuIM" JavaScript interface by hand, to see whether a download request
 * starts a view intent before and after the page moves to another host.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover tab (FindFragment, the home screen's fourth tab): its rows open the in-app browser
 * (MyWebViewManageActivity) with the page's title ("搜一搜" for the search page, "小程序" for the mini programs,
 * the given title for the shop) and address (through the one setting), and the nearby-people and shake rows
 * open those screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    /**
     * The rule supplies the server whose base URL the mini-program address is built from.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theDiscoverRowsOpenTheirPages() {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        assertTrue(home instanceof MainActivity);

        Activity search = AppStarter.start(PlacesTesting.fromDiscoverTab(home, R.id.layout_search));
        assertEquals(search.getString(R.string.sou_sou), ((TextView) search.findViewById(R.id.pre_tv_title)).getText().toString());
        // Search and shop addresses pass through BaseNet.redirect, so the expected value is
        // computed the same way rather than written out literally.
        assertEquals(com.yuyh.library.nets.BaseNet.redirect("https://www.baidu.com"), shadowOf((WebView) search.findViewById(R.id.webview_my)).getLastLoadedUrl());

        Activity shop = AppStarter.start(PlacesTesting.fromDiscoverTab(home, R.id.ll_shop));
        assertEquals("商城", ((TextView) shop.findViewById(R.id.pre_tv_title)).getText().toString());
        assertEquals(com.yuyh.library.nets.BaseNet.redirect("http://shop.example/"), shadowOf((WebView) shop.findViewById(R.id.webview_my)).getLastLoadedUrl());

        Activity mini = AppStarter.start(PlacesTesting.fromDiscoverTab(home, R.id.ll_small_project));
        assertEquals(mini.getString(R.string.small_project), ((TextView) mini.findViewById(R.id.pre_tv_title)).getText().toString());
        // The mini-program address is compared without redirect: the test server's base URL plus
        // "/wap/program".
        assertEquals(server.get().url() + "/wap/program", shadowOf((WebView) mini.findViewById(R.id.webview_my)).getLastLoadedUrl());

        // These rows are checked without starting the activity, since only the intent's target
        // component matters.
        assertEquals(NearbyActivity.class.getName(), PlacesTesting.fromDiscoverTab(home, R.id.nearby_layout).getComponent().getClassName());
        assertEquals(ShakeActivity.class.getName(), PlacesTesting.fromDiscoverTab(home, R.id.yaoyiyao_layout).getComponent().getClassName());
    }

    @Test
    public void onlyTheOpenedSiteMayOpenADownload() {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        Activity mini = AppStarter.start(PlacesTesting.fromDiscoverTab(home, R.id.ll_small_project));
        WebView view = mini.findViewById(R.id.webview_my);
        ShadowWebView web = shadowOf(view);
        // The shadow WebView does not call the client on loadUrl, so the page start for the loaded
        // address is reported by hand before the first download request.
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        ((MyWebViewManageActivity) web.getJavascriptInterface("jianpuIM")).showDownloadUrl("http://download.example/app.apk");
        // The download shows up as the next intent started from the mini-program activity, an
        // ACTION_VIEW on the apk address.
        Intent download = AppStarter.nextStarted(mini);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.example/app.apk", download.getDataString());

        // a link on the page leads to another site, whose page asks for a download too
        web.performSuccessfulPageLoadClientCallbacks();
        view.loadUrl("http://other.example/");
        // Idling the main looper lets the new load be processed before the second download
        // request.
        ShadowLooper.idleMainLooper();
        ((MyWebViewManageActivity) web.getJavascriptInterface("jianpuIM")).showDownloadUrl("http://download.example/other.apk");
        // A null here means the second request started nothing.
        assertNull(AppStarter.nextStarted(mini));
    }
}
