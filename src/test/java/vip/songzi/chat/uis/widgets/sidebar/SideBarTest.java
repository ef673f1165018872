/*
 * Tests the letter index bar and the sort keys it relies on. The first test lays the bar out at a
 * known height and sends synthetic touches. It records the letters its listener reports, along
 * with the hint view's text and visibility. The second builds models whose sort letter comes from
 * the pinyin initials of the name and sorts them with CountryComparator. It then checks the search
 * by initials and by name.
 */
package vip.songzi.chat.uis.widgets.sidebar;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 字母索引条：触点的高度比例决定字母，同一字母不重复回调，抬起时隐藏提示；
 * 以及它所依赖的排序字母（拼音首字母，"#" 排最后）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBarTest {

    /**
     * Sends a single-pointer event at x 10 and the given y, with down time and event time both
     * now.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void touchPositionPicksLetter() {
        SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication());
        TextView dialog = new TextView(RuntimeEnvironment.getApplication());
        sideBar.setTextView(dialog);
        final List<String> letters = new ArrayList<>();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });
        // 27 个字母，每个 10 像素高
        sideBar.layout(0, 0, 40, 270);

        // y 5 and y 8 both fall in entry 0, A, so the move to 8 must not add a second callback.
        touch(sideBar, MotionEvent.ACTION_DOWN, 5);
        touch(sideBar, MotionEvent.ACTION_MOVE, 8);
        assertEquals("A", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // 255 falls in entry 25, Z, and 265 in entry 26, #. 400 would be entry 40, past the end,
        // so it reports nothing and the list ends A, Z, #.
        touch(sideBar, MotionEvent.ACTION_MOVE, 255);
        touch(sideBar, MotionEvent.ACTION_MOVE, 265);
        touch(sideBar, MotionEvent.ACTION_MOVE, 400);
        touch(sideBar, MotionEvent.ACTION_UP, 400);

        assertEquals(Arrays.asList("A", "Z", "#"), letters);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    private static CountrySortModel friend(String name) {
        CharacterParserUtil parser = new CharacterParserUtil();
        GetCountryNameSort sort = new GetCountryNameSort();
        CountrySortModel model = new CountrySortModel();
        model.setNickName(name);
        // The sort letter comes from the pinyin initials: 张三 gives "zs", hence Z, and 123 gives #.
        model.sortLetters = sort.getSortLetterBySortKey(parser.getSelling(name));
        return model;
    }

    @Test
    public void namesSortByPinyinInitialWithHashLast() {
        assertEquals("zs", new CharacterParserUtil().getSelling("张三"));
        List<CountrySortModel> list = new ArrayList<>(Arrays.asList(
                friend("张三"), friend("123"), friend("李四"), friend("abc"), friend("王五")));
        // Letters sort A to Z with # after them, so 123 ends last.
        Collections.sort(list, new CountryComparator());
        List<String> order = new ArrayList<>();
        for (CountrySortModel m : list) {
            order.add(m.sortLetters + m.getNickName());
        }
        assertEquals(Arrays.asList("Aabc", "L李四", "W王五", "Z张三", "#123"), order);

        GetCountryNameSort sort = new GetCountryNameSort();
        // "ls" matches only 李四 by its initials, and 李 matches the same entry by name.
        assertEquals(1, sort.search("ls", list).size());
        assertEquals("李四", sort.search("李", list).get(0).getNickName());
    }
}
