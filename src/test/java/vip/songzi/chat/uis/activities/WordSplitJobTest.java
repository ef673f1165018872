package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.utils.jieba.JiebaSegmenter;
import vip.songzi.chat.utils.jieba.SegToken;
import vip.songzi.chat.view.BigBangLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J19 word split ("big bang"), as far as it is in the build: a chat text is cut into words by the jieba
 * segmenter (INDEX mode, as IntroActivity asks), each word shows in the BigBangLayout, and the words tapped
 * go, joined in order, to the action chosen. The screen itself (IntroActivity, which hands shares on to
 * SelecteLocalFriendActivity of the chat cycle) is tested by WordSplitJobTest.java.pending, which replaces
 * this file when that cycle is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class WordSplitJobTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The view showing exactly this text under root, or null. */
    private static View showing(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = showing(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void theWordsTappedGoJoinedToTheActionChosen() {
        Activity home = PlacesTesting.logIn(server, "13800000001");
        BigBangLayout bigbang = new BigBangLayout(home);
        for (SegToken token : new JiebaSegmenter().process("我们明天去北京天安门看升旗", JiebaSegmenter.SegMode.INDEX)) {
            bigbang.addTextItem(token.word);
        }
        List<String> words = PlacesTesting.texts(bigbang);
        assertTrue(words.toString(), words.contains("北京") && words.contains("明天") && words.contains("天安门"));

        final List<String> chosen = new ArrayList<>();
        bigbang.setActionListener(new BigBangLayout.ActionListener() {
            @Override
            public void onSearch(String text) {
                chosen.add("search:" + text);
            }

            @Override
            public void onShare(String text) {
                chosen.add("share:" + text);
            }

            @Override
            public void onCopy(String text) {
                chosen.add("copy:" + text);
            }

            @Override
            public void onTranslate(String text) {
                chosen.add("translate:" + text);
            }
        });
        showing(bigbang, "天安门").performClick();
        showing(bigbang, "北京").performClick();
        showing(bigbang, "复制").performClick();
        showing(bigbang, "天安门").performClick();
        showing(bigbang, "翻译").performClick();
        assertEquals("[copy:北京天安门, translate:北京]", chosen.toString());
    }
}
