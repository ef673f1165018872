/*
 * Maps emoji code points to bundled image resources. initPhotos scans fixed code point ranges once
 * and records each resource it finds. EmojiImageSpan turns a code point into a span whose drawable
 * comes from that table. If nobody called initPhotos, the first drawable lookup fills the table
 * using the application instance.
 */
package vip.songzi.chat.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;

import vip.songzi.chat.app.App;

/**
 * Unicode 表情转图片：initPhotos 查找名为 emoji_&lt;码点十六进制&gt; 的图片资源（如 emoji_1f600），
 * getEmojiDrawable 按码点取图，没有对应图片时返回 null（按文字显示）。
 */
public class UnicodeToEmoji {
    /**
     * Maps a code point to a resource id; a missing key reads as 0 through get(code, 0), meaning
     * no image.
     */
    private static final SparseIntArray EMOJI_RES = new SparseIntArray();
    private static boolean initialized = false;

    /**
     * 常用表情的码点
     */
    private static final int[][] RANGES = {
            {0x1f600, 0x1f64f},
            {0x1f300, 0x1f5ff},
            {0x1f680, 0x1f6ff},
            {0x2600, 0x27bf},
    };

    /**
     * Synchronized together with the flag so only one scan runs. The ranges hold 80 + 768 + 128 +
     * 448 = 1424 code points, each needing one or two getIdentifier lookups.
     */
    public static synchronized void initPhotos(Context context) {
        if (initialized) {
            return;
        }
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        for (int[] range : RANGES) {
            for (int code = range[0]; code <= range[1]; code++) {
                // toHexString gives lowercase digits without padding, so 0x1f600 becomes
                // emoji_1f600 and 0x2600 becomes emoji_2600; resource names must match that form.
                String name = "emoji_" + Integer.toHexString(code);
                int id = res.getIdentifier(name, "mipmap", pkg);
                if (id == 0) {
                    // A mipmap with the name wins over a drawable with the same name.
                    id = res.getIdentifier(name, "drawable", pkg);
                }
                if (id != 0) {
                    EMOJI_RES.put(code, id);
                }
            }
        }
        initialized = true;
    }

    /**
     * 表情图片 span
     */
    public static class EmojiImageSpan extends ImageSpan {
        public Drawable mDrawable;

        public EmojiImageSpan(Resources res, int codePoint) {
            super(getEmojiDrawable(codePoint));
            // Keeps the drawable the superclass received, so getDrawable always returns this same
            // instance, which may be null.
            mDrawable = super.getDrawable();
        }

        @Override
        public Drawable getDrawable() {
            return mDrawable;
        }

        /**
         * 码点对应的表情图片，没有返回 null
         */
        public static Drawable getEmojiDrawable(int codePoint) {
            if (!initialized && App.getInstance() != null) {
                initPhotos(App.getInstance());
            }
            int id = EMOJI_RES.get(codePoint, 0);
            // Both a missing table entry and a missing app instance give null, and the caller then
            // keeps the character as text.
            if (id == 0 || App.getInstance() == null) {
                return null;
            }
            Drawable drawable = App.getInstance().getResources().getDrawable(id);
            // Bounds are set to the image's own size, because ImageSpan draws within the
            // drawable's bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    }
}
