package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.SubscribeInfoEntity;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J41 appointment booking: in a department of "预约挂号" the user fills in the form (patient type, name, age,
 * phone, last period, source, first visit, today's date and its first section) and books; the server keeps the
 * booking and sends the booking notice (204). A phone number shorter than 11 digits is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobTest {

    @Rule
    public final TestServer server = new TestServer();

    private Store.User me;

    /** Logs in and opens the form of a department as the department list does. */
    private SubscribeInfoActivity openForm() {
        me = AppStarter.addUser(server, "13800000041", "secret1", "Alice");
        Activity login = AppStarter.launch();
        AppStarter.logInOn(login, "13800000041", "secret1");
        SubscribeInfoEntity.DataEntity types = new SubscribeInfoEntity.DataEntity();
        List<SubscribeInfoEntity.DataEntity.PtypeBean> ptype = new ArrayList<>();
        SubscribeInfoEntity.DataEntity.PtypeBean female = new SubscribeInfoEntity.DataEntity.PtypeBean();
        female.setKey("1");
        female.setName("女方");
        ptype.add(female);
        types.setPtype(ptype);
        SubscribeInfoActivity.startActivity(login, "妇科", types);
        Intent intent = AppStarter.nextStarted(login);
        return AppStarter.start(intent);
    }

    /** Clicks a picker row and confirms the picker's first (or current) choice. */
    private static void pick(Activity form, int id) {
        AppStarter.click(form, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewWithTag("submit").performClick();
        ShadowLooper.idleMainLooper();
    }

    private void fillIn(SubscribeInfoActivity form, String phone) {
        pick(form, R.id.tv_jzrlx);
        AppStarter.type(form, R.id.edt_xm, "王芳");
        AppStarter.type(form, R.id.edt_nl, "30");
        AppStarter.type(form, R.id.edt_lxdh, phone);
        pick(form, R.id.tv_mcyj);
        AppStarter.type(form, R.id.edt_ly, "朋友介绍");
        pick(form, R.id.tv_xzjzlx);
        pick(form, R.id.tv_xzyyrq);
    }

    @Test
    public void aBookingForTodaysFirstSectionIsKeptAndNoticed() {
        SubscribeInfoActivity form = openForm();
        fillIn(form, "13912345678");
        // 选了日期后取当天的时段，再选第一个时段
        Dialog before = ShadowDialog.getLatestDialog();
        Waits.until("the sections of today", 10000, () -> {
            AppStarter.click(form, R.id.tv_xzyysd);
            return ShadowDialog.getLatestDialog() != before;
        });
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        ShadowLooper.idleMainLooper();

        AppStarter.click(form, R.id.tv_submit);
        Waits.until("the booking", 10000, () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(form.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(form.isFinishing());

        Map<String, Object> notice = null;
        for (Map<String, Object> m : server.store().keptFor(me.id)) {
            if (Store.toLong(m.get("messageType"), 0) == 204) {
                notice = m;
            }
        }
        assertTrue("a booking notice for the user", notice != null);
        String content = String.valueOf(notice.get("content"));
        assertTrue(content, content.contains("妇科") && content.contains("1号") && content.contains("08:30"));
    }

    @Test
    public void aShortPhoneNumberIsRefused() {
        SubscribeInfoActivity form = openForm();
        fillIn(form, "13912");
        AppStarter.click(form, R.id.tv_submit);
        assertEquals("请填写正确的联系电话", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
