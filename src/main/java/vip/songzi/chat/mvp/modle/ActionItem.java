/*
 * Holds an icon and a title for one action entry. The constructors fill them from given values or
 * from resource ids, and the icon is null when only a title is given.
 */
package vip.songzi.chat.mvp.modle;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 动作条目实体
 */
public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Drawable drawable, CharSequence title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }

    public ActionItem(CharSequence title) {
        this.mDrawable = null;
        this.mTitle = title;
    }

    /**
     * Both values are read from the context's resources, so both ids must exist.
     */
    public ActionItem(Context context, int titleId, int drawableId) {
        this.mTitle = context.getResources().getText(titleId);
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    public void setItemTv(CharSequence tv) {
        this.mTitle = tv;
    }
}
