/*
 * An edit text that draws its own clear cross in extra right padding instead of using a drawable.
 * Text changes and focus changes both call updateDel, which sets mShowDel only when the field is
 * focused and not empty. onDraw paints the cross from that flag, and onTouchEvent clears the text
 * when an UP lands inside the padding strip while the cross is showing.
 */
package vip.songzi.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示一个“×”，点它清空文字
 */
public class EditTextWithDel extends AppCompatEditText {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 清除按钮的边长（像素） */
    private final int mDelSize;
    private boolean mShowDel;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp converted to pixels and truncated, e.g. 55px at density 2.75.
        mDelSize = (int) (20 * density);
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setStrokeWidth(2 * density);
        // The extra right padding reserves a strip that the text never enters; the cross is both
        // drawn and hit-tested inside it.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + mDelSize, getPaddingBottom());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText("") from the touch handler also passes through here, which hides the
                // cross once the text is empty.
                updateDel();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateDel() {
        boolean show = isFocused() && length() > 0;
        // Redraws only when visibility actually changes, not on every keystroke.
        if (show != mShowDel) {
            mShowDel = show;
            invalidate();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowDel) {
            // The cross sits mDelSize/2 to the right of where the right padding begins. The scroll
            // offsets are added because the canvas is drawn in scrolled coordinates. E.g. width
            // 400, padding 24 + 55 = 79, size 55: cx = 400 - 79 + 27.5 = 348.5.
            float cx = getScrollX() + getWidth() - getPaddingRight() + mDelSize / 2f;
            float cy = getScrollY() + getHeight() / 2f;
            // r is a quarter of mDelSize, so each stroke of the cross is half of mDelSize wide and
            // high.
            float r = mDelSize / 4f;
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, mPaint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShowDel && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight()) {
            // The UP is consumed, so the edit text does not also handle it as a tap at that point.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
