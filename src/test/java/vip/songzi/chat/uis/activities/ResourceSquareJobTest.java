/*
 * Exercises the resource square screens against the JUnit-rule test server. Resources are
 * published straight through ApiService with publish and answerOf, which block on the OkHttp
 * callback, so the screens find the data already on the server. search, names and
 * longPressFirstAndPick drive the UI. names forces measure and layout on a RecyclerView so its
 * rows exist, then joins their tv_nickName texts with ';', and most waits compare against that
 * string. The tests cover finding, filtering, opening, deleting and restoring a resource, saving
 * an unchanged edit, and paging after a search that found nothing.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yuyh.library.nets.BaseNet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareReleaseParam;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.tools.ApiService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resource square, opened from the discover tab ("资源广场"): published resources are found in the square by the
 * search box and by the filter panel (blood type); a resource and a notice open their pages through the one
 * setting (songzi.server); in "我的发布"
 * (ResourceSquareManagerActivity) a long press moves it to the recycle bin and it leaves the square; in the
 * recycle bin a long press restores it and the square finds it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceSquareJobTest {

    /**
     * A new TestServer for each test, since JUnit builds a new test instance per test method.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** What the release screen sends last, after its uploads: the resource's fields. */
    private static void publish(String name, String blood) {
        // Only a few fields are set: the name is what the search box matches, and the blood type
        // is what the filter panel selects on.
        ResourceSquareReleaseParam param = new ResourceSquareReleaseParam();
        param.setCat_id("1");
        param.setName(name);
        param.setAge("28");
        param.setHeight("165");
        param.setBlood_type(blood);
        param.setIs_see("1");
        param.setNative_place("广东省广州市");
        publish(param);
    }

    private static void publish(ResourceSquareReleaseParam param) {
        // Sends the same publish request the release screen ends with, and blocks until its answer
        // arrives.
        String answer = answerOf("the resource published", c -> ApiService.getInstance().resourceSquareResourceDoPublish(param, c));
        // A published resource answers with "code":1 in its body; the body is also the assertion
        // message, so a failure shows the server's reply.
        assertTrue(answer, answer.contains("\"code\":1"));
    }

    /** Makes the request with a callback and waits for its body ("failed" when it fails). */
    private static String answerOf(String what, Consumer<Callback> request) {
        // A one-element array lets the anonymous Callback, which runs on OkHttp's thread, hand the
        // body back to the polling loop below.
        final String[] answer = new String[1];
        request.accept(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call becomes the text "failed", so publish's contains check fails with
                // that as its message.
                answer[0] = "failed";
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answer[0] = response.body().string();
            }
        });
        Waits.until(what, 10000, () -> answer[0] != null);
        return answer[0];
    }

    /** Types the text into the square's search box, presses Enter and waits for the first category to list `expected`. */
    private static void search(ResourceSquareActivity square, String text, String expected) {
        EditText search = square.findViewById(R.id.edt_search);
        search.setText(text);
        // Sends a complete Enter press, down then up, as the keyboard would, to start the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Reads the list of the first category fragment; the square's search results are checked
        // there.
        RecyclerView list = square.fragments.get(0).getView().findViewById(R.id.recyclerView);
        // expected uses names' format, for example "王芳;" for one row; an empty string means the
        // list shows no rows.
        Waits.until("the square lists \"" + expected + "\" for \"" + text + "\"", 10000, () -> expected.equals(names(list)));
    }

    private static String names(RecyclerView list) {
        // Measuring and laying out at 1080×1920 makes the RecyclerView create its child rows from
        // the current adapter data; otherwise getChildCount can stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_nickName);
            // Rows without a tv_nickName view add nothing to the result.
            if (name != null) {
                names.append(name.getText()).append(';');
            }
        }
        // For example, rows 李娜 and 王芳 give "李娜;王芳;", and no rows give "".
        return names.toString();
    }

    /** Long-presses the first row of the list and picks a menu item of the popup the screen shows. */
    private static void longPressFirstAndPick(RecyclerView list, PopupWindowHolder holder, int item) {
        // A row must be listed before it can be long-pressed.
        Waits.until("the row listed", 10000, () -> !names(list).isEmpty());
        list.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        // The popup is read through the holder only after the long press, so the screen's
        // popupWindow field is taken as it is at that moment.
        RecyclerView menu = holder.popup().getContentView().findViewById(R.id.popup_menu_list);
        // Measured unspecified and laid out at 400×200 so the menu's rows exist. The item index
        // picks the action: in my releases 0 edits and 1 deletes; in the recycle bin 0 restores.
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 200);
        menu.getChildAt(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private interface PopupWindowHolder {
        PopupWindow popup();
    }

    @Test
    public void aResourceIsFoundMovedToTheRecycleBinAndRestored() {
        AppStarter.addUser(server, "13800000042", "secret1", "Alice");
        Activity home = AppStarter.logIn(server, "13800000042", "secret1");
        // Two blood types, so that the B filter later leaves only 李娜.
        publish("王芳", "A");
        publish("李娜", "B");

        // 发现 -> 资源广场（服务器允许查看时打开）
        ResourceSquareActivity square = AppStarter.start(ServicesTesting.fromTab(home, R.id.find_layout, R.id.ll_zygc));
        // The category fragments are built asynchronously; the first one must exist and have its
        // view before its list is read.
        Waits.until("the categories", 10000, () -> square.fragments != null && !square.fragments.isEmpty()
                && square.fragments.get(0).getView() != null);
        // Advances the main looper clock by 300 ms so work posted with a short delay runs before
        // the first search.
        shadowOf(square.getMainLooper()).idleFor(Duration.ofMillis(300));
        search(square, "王芳", "王芳;");

        // 点开资源和公告：页面地址经 BaseNet.redirect（songzi.server）
        RecyclerView list = square.fragments.get(0).getView().findViewById(R.id.recyclerView);
        // Opening a row must load a detail page whose address passes through BaseNet.redirect.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MyWebViewManageActivity detail = AppStarter.start(AppStarter.waitForNext(square, 10000));
        String page = shadowOf((WebView) detail.findViewById(R.id.webview_my)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(BaseNet.redirect("http://203.0.113.10:8080/wmsMobile//resource/detail?resId=")));
        ((ViewGroup) square.findViewById(R.id.simpleMarqueeView)).getChildAt(0).performClick();
        // The marquee's first entry opens notice 1, also through BaseNet.redirect.
        MyWebViewManageActivity notice = AppStarter.start(AppStarter.waitForNext(square, 10000));
        assertEquals(BaseNet.redirect("http://203.0.113.1:8080/wmsMobile//resource/info?noticeId=1"),
                shadowOf((WebView) notice.findViewById(R.id.webview_my)).getLastLoadedUrl());

        // 筛选：清空搜索，血型选 B，确定
        ((EditText) square.findViewById(R.id.edt_search)).setText("");
        // Opens the filter panel; its list is laid out by hand, like the result lists, so its
        // groups exist.
        AppStarter.click(square, R.id.ll_shaiXuan);
        RecyclerView screens = square.findViewById(R.id.recyclerView_slide);
        screens.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screens.layout(0, 0, 1080, 1920);
        // The first filter group holds the blood-type tags; only the tag whose text is "B" is
        // clicked.
        ViewGroup bloods = screens.getChildAt(0).findViewById(R.id.tagFlowLayout);
        for (int i = 0; i < bloods.getChildCount(); i++) {
            if ("B".equals(((TextView) bloods.getChildAt(i)).getText().toString())) {
                bloods.getChildAt(i).performClick();
            }
        }
        // Confirms the filter with the search box already emptied, so only the blood type narrows
        // the list.
        AppStarter.click(square, R.id.tv_ok_slide);
        RecyclerView found = square.fragments.get(0).getView().findViewById(R.id.recyclerView);
        Waits.until("the square lists the B blood type only", 10000, () -> "李娜;".equals(names(found)));

        // 发布资源 -> 我的发布：长按第一条（最近发布的“李娜”排在前面），删除进回收站
        AppStarter.click(square, R.id.ll_release);
        ResourceSquareManagerActivity mine = AppStarter.start(AppStarter.waitForNext(square, 10000));
        RecyclerView mineList = mine.findViewById(R.id.recyclerView);
        // split drops the trailing empty piece, so "李娜;王芳;" splits into 2 names.
        Waits.until("my two resources", 10000, () -> names(mineList).split(";").length == 2);
        // My releases are listed newest first.
        assertEquals("李娜;王芳;", names(mineList));
        longPressFirstAndPick(mineList, () -> mine.popupWindow, 1);
        Waits.until("moved to the recycle bin", 10000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until("my list without it", 10000, () -> "王芳;".equals(names(mineList)));
        // The deleted resource no longer comes up in the square's search.
        search(square, "李娜", "");

        // 回收站：长按恢复
        AppStarter.click(mine, R.id.imgV_recycle);
        ResourceSquareRecycleManagerActivity bin = AppStarter.start(AppStarter.nextStarted(mine));
        RecyclerView binList = bin.findViewById(R.id.recyclerView);
        Waits.until("the recycle bin lists it", 10000, () -> "李娜;".equals(names(binList)));
        // Restore is item 0 of the recycle bin's menu.
        longPressFirstAndPick(binList, () -> bin.popupWindow, 0);
        Waits.until("restored", 10000, () -> "还原成功".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until("the recycle bin emptied", 10000, () -> names(binList).isEmpty());

        // After restoring, the square's search finds the resource again.
        search(square, "李娜", "李娜;");
    }

    @Test
    public void savingAnEditedResourceKeepsItsFirstTimeAnswer() {
        AppStarter.addUser(server, "13800000042", "secret1", "Alice");
        Activity home = AppStarter.logIn(server, "13800000042", "secret1");
        // every field the edit page asks for, with a head picture and an album already on the server
        ResourceSquareReleaseParam param = new ResourceSquareReleaseParam();
        // Every field the edit page reads, including is_first "1", which the edit page shows as 是.
        param.setCat_id("2");
        param.setName("张伟");
        param.setAge("30");
        param.setHeight("180");
        param.setWeight("70");
        param.setBlood_type("A");
        param.setMarital("未婚");
        param.setNative_place("广东省广州市");
        param.setIn_city("广州");
        param.setEye("双眼皮");
        param.setEyesight("正常");
        param.setSkin_color("白皙");
        param.setFace_form("瓜子脸");
        param.setBest_organs("眼睛");
        param.setEducation("3");
        param.setProfessional("设计");
        param.setCharacter("开朗");
        param.setLike("跑步");
        param.setIs_first("1");
        param.setIs_see("1");
        // The head picture and album addresses pass through BaseNet.redirect like the page
        // addresses.
        param.setHeadUrl(BaseNet.redirect("http://203.0.113.1:8080/head.jpg"));
        param.setPhotos(BaseNet.redirect("http://203.0.113.1:8080/photo.jpg"));
        publish(param);

        ResourceSquareActivity square = AppStarter.start(ServicesTesting.fromTab(home, R.id.find_layout, R.id.ll_zygc));
        Waits.until("the categories", 10000, () -> square.fragments != null && !square.fragments.isEmpty()
                && square.fragments.get(0).getView() != null);
        AppStarter.click(square, R.id.ll_release);
        ResourceSquareManagerActivity mine = AppStarter.start(AppStarter.waitForNext(square, 10000));
        RecyclerView mineList = mine.findViewById(R.id.recyclerView);
        // 长按 -> 编辑，不改“是否首次”，直接确定
        longPressFirstAndPick(mineList, () -> mine.popupWindow, 0);
        ResourceSquareReleaseEditActivity edit = AppStarter.start(AppStarter.nextStarted(mine));
        assertEquals("是", ((TextView) edit.findViewById(R.id.tv_sfsc)).getText().toString());
        // Saves without changing anything; the server's copy must still have is_first "1".
        AppStarter.click(edit, R.id.ok);
        Waits.until("saved", 10000, () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reads page 1 of my releases straight from the API, outside the UI.
        String answer = answerOf("my resources", c -> ApiService.getInstance().getMyResourceRelease(1, c));
        assertTrue(answer, answer.contains("\"is_first\":\"1\""));
    }

    @Test
    public void aSearchAfterOneThatFoundNothingStillLoadsItsNextPage() {
        AppStarter.addUser(server, "13800000042", "secret1", "Alice");
        Activity home = AppStarter.logIn(server, "13800000042", "secret1");
        // Eleven resources: one more than the first page of 10, so the 11th needs a second page.
        for (int i = 1; i <= 11; i++) {
            publish("李娜" + i, "A");
        }
        ResourceSquareActivity square = AppStarter.start(ServicesTesting.fromTab(home, R.id.find_layout, R.id.ll_zygc));
        Waits.until("the categories", 10000, () -> square.fragments != null && !square.fragments.isEmpty()
                && square.fragments.get(0).getView() != null);
        shadowOf(square.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = square.fragments.get(0).getView().findViewById(R.id.recyclerView);
        Waits.until("the first page", 10000, () -> list.getAdapter().getItemCount() == 10);
        // 先搜一个没有的名字（列表到底），再搜“李娜”：第一页 10 条，上拉加载第二页
        search(square, "王芳", "");
        // The first page holds the 10 newest, 李娜11 down to 李娜2.
        search(square, "李娜", "李娜11;李娜10;李娜9;李娜8;李娜7;李娜6;李娜5;李娜4;李娜3;李娜2;");
        View refresh = square.fragments.get(0).getView().findViewById(R.id.smartRefreshLayout);
        long now = SystemClock.uptimeMillis();
        // A synthetic upward drag at x=500, from y=1000 through 800 to 600, all sharing the same
        // down time, pulls the refresh layout up to load more.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 600}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 500, step[1], 0);
            refresh.dispatchTouchEvent(event);
            // Each event goes back to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
        // The second page adds the one remaining resource, 李娜1, at the end.
        Waits.until("the second page", 10000, () -> list.getAdapter().getItemCount() == 11);
        assertTrue(names(list), names(list).endsWith("李娜2;李娜1;"));
    }
}
