/*
 * Base for clickable text spans that draw in one fixed colour with no underline or shadow;
 * subclasses supply only onClick.
 */
package vip.songzi.chat.utils.circlespannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点的文字（评论里的名字、点赞的名字）：颜色为 textColor，没有下划线；点击由子类的 onClick 处理
 */
public abstract class SpannableClickable extends ClickableSpan {

    private final int textColor;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first, so the colour, underline and shadow it sets are then overridden.
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
