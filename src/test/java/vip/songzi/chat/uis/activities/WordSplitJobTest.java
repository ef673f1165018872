/*
 * Tests the word-split screen and the translation call. The first test starts IntroActivity with a
 * chat text held in a msgString JSON field and waits for the bigbang view to fill with word
 * buttons. It taps two words and the copy button, then the translate button, and checks the
 * clipboard and the web dialog's address. The second calls the translation service directly and
 * expects the first translation to mention the key words. showing and webViewOf search the view
 * tree depth-first and return the first match in child order.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;
import vip.songzi.chat.utils.ToolsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Word split ("big bang"): a chat text opened on IntroActivity is cut into words (jieba segmenter); the
 * words tapped are copied together, and translated in the web dialog (Baidu translate page).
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

    private static WebView webViewOf(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView v = webViewOf(((ViewGroup) root).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void theWordsTappedAreCopiedAndTranslated() {
        Intent intro = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class);
        Activity home = PlacesTesting.logIn(server, "13800000001");
        intro.putExtra("text", "{\"msgString\":\"我们明天去北京天安门看升旗\"}").putExtra("friendId", "2").putExtra("sessionType", "_");
        final Activity screen = AppStarter.start(intro);
        final View bigbang = screen.findViewById(R.id.bigbang);
        // Waits, with a longer 20 s limit than the other waits, for a word that only appears once
        // segmentation has produced the buttons.
        Waits.until("the words", 20000, () -> showing(bigbang, "天安门") != null);
        List<String> words = PlacesTesting.texts(bigbang);
        assertTrue(words.toString(), words.contains("北京") && words.contains("明天"));

        // Tapped words are joined in tap order with no separator, so 北京 then 天安门 gives 北京天安门.
        showing(bigbang, "北京").performClick();
        showing(bigbang, "天安门").performClick();
        showing(bigbang, "复制").performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which must be exactly the joined words.
        assertEquals("北京天安门", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.copyed)));

        showing(bigbang, "翻译").performClick();
        ShadowLooper.idleMainLooper();
        // The translate button shows a dialog holding a WebView; webViewOf finds it by type in the
        // dialog's decor view.
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web.isShowing());
        // the translate page (https://fanyi.baidu.com/#zh/en/...) through the one setting
        assertEquals(server.get().url() + "/#zh/en/北京天安门", shadowOf(webViewOf(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Translate, as the chat's long-press "翻译" asks it (ChatActivity.getFanYi: the text first, then "auto"
     * and the target language): the answer carries the text translated.
     */
    @Test
    public void aChatTextIsTranslated() {
        PlacesTesting.logIn(server, "13800000001");
        // Holds either the FanYiBean or the ApiException, so the wait ends on success or failure
        // and the assertion message prints whichever arrived.
        final AtomicReference<Object> answer = new AtomicReference<>();
        // Arguments in the order the chat uses: text, source "auto", target "en", app id, the
        // logged-in user's id and a sign.
        PGService.getInstance().getTextFanYi("我们明天去北京", "auto", "en", "YOUR_TRANSLATE_APP_ID", ToolsUtils.getMyUserId(), "sign")
                .subscribe(new AbsAPICallback<FanYiBean>() {
                    @Override
                    public void onNext(FanYiBean fanYiBean) {
                        answer.set(fanYiBean);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        answer.set(ex);
                    }
                });
        Waits.until("the translation", 10000, () -> answer.get() != null);
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof FanYiBean);
        // Only the first trans_result entry is checked, for three words in any order.
        String dst = ((FanYiBean) answer.get()).getTrans_result().get(0).getDst();
        assertTrue(dst, dst.contains("we") && dst.contains("tomorrow") && dst.contains("Beijing"));
    }
}
