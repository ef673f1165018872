/*
 * Draws the 27 labels of b evenly down the view's height and maps each touch's y position to a
 * label. A label is reported only when the touched label changes. The choose field links touch and
 * drawing: touch sets it and invalidates, onDraw highlights it, and lifting or cancelling resets
 * it to -1. Both the listener and the preview TextView are optional and are null-checked before
 * use.
 */
package vip.songzi.chat.uis.widgets.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A 到 Z 和 #，按下或滑动时回调当前字母，并在 setTextView 的 TextView 中显示它
 */
public class SideBar extends View {

    /** 索引字母 */
    public static final String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前选中的字母，-1 为没有 */
    private int choose = -1;
    /**
     * One Paint is reused for every label and reset after each one, so every property is set again
     * per label.
     */
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示当前字母的 TextView（按下时显示，抬起时隐藏）
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540 px bar gives 20 px per label, and any remainder stays blank at
        // the bottom.
        int singleHeight = height / b.length;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Text is 80% of a slot but capped at 12 dp.
            paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * density));
            float xPos = width / 2f - paint.measureText(b[i]) / 2;
            // The baseline sits at the bottom of slot i, so label 0 has its baseline at
            // singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    /**
     * 触点 y 对应的字母下标：y 占高度的比例乘以字母数，超出两端时为 -1
     */
    int letterIndexAt(float y) {
        // Guards a view that has not been laid out yet, which would otherwise divide by zero.
        if (getHeight() <= 0) {
            return -1;
        }
        // For example, with height 540 and y 100: 100/540*27 is 5.0, so index 5 gives "F". The
        // cast truncates toward zero, so a y just above the top still maps to 0, while y at the
        // full height gives 27 and is rejected.
        int c = (int) (y / getHeight() * b.length);
        return c >= 0 && c < b.length ? c : -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The action is read without masking, so multi-touch pointer actions fall into the default
        // branch and act like moves.
        final int action = event.getAction();
        final int oldChoose = choose;
        final int c = letterIndexAt(event.getY());
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                // Reports only a change to a valid label. Moves within the same label, or outside
                // the bar, keep the last choice and skip the callback.
                if (oldChoose != c && c != -1) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(b[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returns true for every action, so the whole gesture stays here. Since super is never
        // called, onTouchEvent and any OnTouchListener are bypassed.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 当前字母变化的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
