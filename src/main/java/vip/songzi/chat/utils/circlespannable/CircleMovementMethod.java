/*
 * Turns touches on a comment TextView into either a click on one span or a press on the whole
 * view. On ACTION_DOWN, linksAt hit-tests the touch point against the text layout. A hit
 * highlights that span with a BackgroundColorSpan and a selection; a miss recolours the view's
 * background instead. ACTION_UP fires the remembered span's onClick, and both UP and CANCEL call
 * clear, which undoes whichever highlight DOWN applied. isPassToTv keeps the result of the last
 * DOWN, so the owner of the TextView can decide whether its own click listener should act.
 */
package vip.songzi.chat.utils.circlespannable;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 评论文字的触摸处理：按在可点的文字（名字、链接）上时，该段文字加上背景色 clickableSpanBgClr，抬起时执行它的点击，
 * 这次点击不再交给 TextView（isPassToTv 为 false）；按在其它地方时，整行背景为 textViewBgClr，
 * 点击交给 TextView 自己的点击事件（isPassToTv 为 true）。
 */
public class CircleMovementMethod extends BaseMovementMethod {

    /**
     * Colour of the temporary highlight placed on the pressed span; textViewBgClr is the colour
     * set on the whole view when a press misses every span.
     */
    private final int clickableSpanBgClr;
    private final int textViewBgClr;

    /** 按下的可点文字 */
    private ClickableSpan mClickLink;
    /** 按下时加的背景 */
    private BackgroundColorSpan mBgSpan;
    /** 按下整行时 TextView 原来的背景 */
    private Drawable mOldBackground;
    /**
     * True only between a DOWN that missed every span and the next clear; it tells clear to
     * restore mOldBackground, which may itself be null.
     */
    private boolean mTextViewPressed;
    /** 最近一次按下不在可点文字上（TextView 的点击事件是否处理这次点击） */
    private boolean isPassToTv = true;

    public CircleMovementMethod(int clickableSpanBgClr, int textViewBgClr) {
        this.clickableSpanBgClr = clickableSpanBgClr;
        this.textViewBgClr = textViewBgClr;
    }

    public boolean isPassToTv() {
        return isPassToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ClickableSpan[] links = linksAt(widget, buffer, event);
            if (links.length > 0) {
                // When spans overlap at the touched offset, only the first one returned is used.
                mClickLink = links[0];
                isPassToTv = false;
                mBgSpan = new BackgroundColorSpan(clickableSpanBgClr);
                // The highlight covers exactly the span's range. Its reference is kept in mBgSpan
                // so that clear removes this one span and no other.
                buffer.setSpan(mBgSpan, buffer.getSpanStart(mClickLink), buffer.getSpanEnd(mClickLink),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(mClickLink), buffer.getSpanEnd(mClickLink));
            } else {
                mClickLink = null;
                isPassToTv = true;
                // The old background is saved before recolouring so that clear can put it back.
                mOldBackground = widget.getBackground();
                mTextViewPressed = true;
                widget.setBackgroundColor(textViewBgClr);
            }
            // DOWN is always reported as handled, whether or not a span was hit.
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (mClickLink != null) {
                // The click fires on UP wherever the finger ended. MOVE events fall through to the
                // base class and do not cancel it.
                mClickLink.onClick(widget);
            }
            clear(widget, buffer);
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clear(widget, buffer);
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Undoes everything a DOWN set up. Each step checks its own flag, so with nothing pressed it
     * only removes the selection.
     */
    private void clear(TextView widget, Spannable buffer) {
        if (mBgSpan != null) {
            buffer.removeSpan(mBgSpan);
            mBgSpan = null;
        }
        if (mTextViewPressed) {
            widget.setBackground(mOldBackground);
            mOldBackground = null;
            mTextViewPressed = false;
        }
        mClickLink = null;
        Selection.removeSelection(buffer);
    }

    private static ClickableSpan[] linksAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Touch coordinates are converted to layout space by subtracting the padding around the
        // text and adding the scroll. E.g. x=120 with 16px left padding and no scroll gives layout
        // x=104.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // Before the first layout pass there is nothing to hit, so an empty array is returned and
        // DOWN is treated as a whole-view press.
        if (layout == null) {
            return new ClickableSpan[0];
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // Looks up spans at the single character offset that the layout reports as closest to the
        // touch on that line.
        return buffer.getSpans(off, off, ClickableSpan.class);
    }
}
