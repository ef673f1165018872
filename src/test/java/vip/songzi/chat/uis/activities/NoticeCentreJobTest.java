/*
 * Logs in through the launcher and opens the system notice list through its static start helper.
 * Once the list is laid out, the test checks how the stub server's two notices look, newest first.
 * It then clicks the first notice and inspects the browser intent that click starts. The notice's
 * id travels Base64-encoded in the page URL's key parameter, and the test decodes it to compare
 * with the adapter's data.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import vip.songzi.chat.R;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Notice centres: the official notices ("官方通知", SystemNoticeListActivity) list the server's notices, the
 * newest first, with title and text; a notice opens its page in the in-app browser, keyed by the notice's id.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeCentreJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void theOfficialNoticesListNewestFirstAndOpenTheirPage() {
        AppStarter.addUser(server, "13800000046", "secret1", "Alice");
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000046", "secret1");

        SystemNoticeListActivity.start(login);
        // start records the intent on the log-in screen; AppStarter.start then builds the notice
        // screen from that intent.
        SystemNoticeListActivity notices = AppStarter.start(AppStarter.nextStarted(login));
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        Waits.until("the notices listed", 10000, () -> list.getAdapter().getItemCount() == 2);
        // An explicit measure and layout at 1080 x 1920 makes the list bind and attach its rows,
        // so getChildAt has views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("资源广场上线", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.txt_brife)).getText().toString().contains("资源广场"));
        // The second row holds the older notice, which confirms newest-first order.
        assertEquals("欢迎使用松子", ((TextView) list.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());

        // The click listener sits on the row's rl_system container, not on the row root.
        first.findViewById(R.id.rl_system).performClick();
        ShadowLooper.idleMainLooper();
        Intent page = AppStarter.nextStarted(notices);
        assertEquals(MyWebViewManageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(99, page.getIntExtra("showType", 0));
        String url = page.getStringExtra("showUrl");
        assertTrue(url, url.startsWith("http://203.0.113.10:8087/wap/notice?key="));
        String key = Uri.parse(url).getQueryParameter("key");
        // The key decodes to the id of the first item in datas, so the page that opens belongs to
        // the clicked notice.
        assertEquals(notices.datas.get(0).getId(), new String(Base64.decode(key, Base64.DEFAULT)));
    }
}
