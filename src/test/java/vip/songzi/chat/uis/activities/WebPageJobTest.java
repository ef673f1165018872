package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J45 web pages: the discover rows open the in-app browser (MyWebViewManageActivity) with the page's title
 * ("搜一搜" for the search page, the given title for a titled page such as the shop) and load their address.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private static Activity open(Activity home, Intent page, int showType, String url, String title) {
        page.putExtra("showType", showType).putExtra("showUrl", url);
        if (title != null) {
            page.putExtra("titlename", title);
        }
        return AppStarter.start(page);
    }

    @Test
    public void aDiscoverPageOpensWithItsTitleAndAddress() {
        Intent page = PlacesTesting.screen(RuntimeEnvironment.getApplication(), "MyWebViewManageActivity");
        Activity home = PlacesTesting.logIn(server, "13800000001");

        Activity search = open(home, new Intent(page), 4, "https://www.baidu.com", null);
        assertEquals(search.getString(R.string.sou_sou), ((TextView) search.findViewById(R.id.pre_tv_title)).getText().toString());
        assertEquals("https://www.baidu.com", shadowOf((WebView) search.findViewById(R.id.webview_my)).getLastLoadedUrl());

        Activity shop = open(home, new Intent(page), 9, "http://shop.example/", "商城");
        assertEquals("商城", ((TextView) shop.findViewById(R.id.pre_tv_title)).getText().toString());
        assertEquals("http://shop.example/", shadowOf((WebView) shop.findViewById(R.id.webview_my)).getLastLoadedUrl());
    }
}
