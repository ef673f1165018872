/*
 * Holds only a static helper, with a private constructor, that returns a tinted wrapper around a
 * drawable.
 */
package vip.songzi.chat.tools;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图标着色：按颜色状态表给 Drawable 上色（不影响同一资源的其它使用者）
 */
public class StateDrawableUtil {

    private StateDrawableUtil() {
    }

    /**
     * @param drawable 原图
     * @param colors   颜色状态表
     * @return 着色后的 Drawable
     */
    public static Drawable getTintListDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null) {
            return null;
        }
        // mutate comes first so the tint does not spread to other drawables sharing the same
        // state. A null drawable returns null before this.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
