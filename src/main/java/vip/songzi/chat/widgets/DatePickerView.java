/*
 * A wheel-style list that draws its strings stacked vertically around the centre, with the
 * selected item larger and darker. Dragging moves the list through offset, and the selected index
 * follows in whole item steps, bounded by the data. When the finger lifts, the list snaps back to
 * rest and the listener receives the selected text and index. One item slot is 36dp tall.
 */
package vip.songzi.chat.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器（定时提醒的日期、时刻）：上下滑动选一项，选中项居中放大，选定后通知 onSelectListener
 */
public class DatePickerView extends View {

    public interface onSelectListener {
        void onSelect(String text, int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    /**
     * Always kept within [0, size-1], or 0 when the list is empty.
     */
    private int selected;
    private float lastY;
    private float offset;
    private onSelectListener selectListener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // This keeps the old selection if it still fits, otherwise it moves to the last item. With
        // an empty list, max(0, -1) makes it 0.
        selected = Math.min(selected, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            invalidate();
        }
    }

    private float itemHeight() {
        // 36dp in pixels. For example, density 2.0 gives 72px per item.
        return getResources().getDisplayMetrics().density * 36;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < data.size(); i++) {
            // Items sit one slot apart, measured from the view's vertical centre, and are shifted
            // by the current drag offset.
            float y = cy + (i - selected) * itemHeight() + offset;
            // Items more than one slot outside the view are skipped, so long lists cost nothing to
            // draw off-screen.
            if (y < -itemHeight() || y > getHeight() + itemHeight()) {
                continue;
            }
            boolean current = i == selected;
            paint.setTextSize((current ? 18 : 14) * density);
            paint.setColor(current ? Color.parseColor("#FF333333") : Color.parseColor("#FFAAAAAA"));
            // Adding a third of the text size lowers the baseline, so the glyphs look vertically
            // centred on y.
            canvas.drawText(data.get(i), cx, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down makes offset positive and moves the items down with the finger.
                offset += event.getY() - lastY;
                lastY = event.getY();
                // The number of whole slots the drag has passed, rounded. For example, at 72px per
                // item, an offset of -80 gives round(1.11) = 1, so the selection moves forward by
                // one.
                int steps = Math.round(-offset / itemHeight());
                if (steps != 0) {
                    int next = Math.max(0, Math.min(data.size() - 1, selected + steps));
                    // Re-bases offset by the slots actually moved, so the content stays under the
                    // finger. In the example, -80 + 72 = -8. At the ends, next equals selected and
                    // offset is left as it is.
                    offset += (next - selected) * itemHeight();
                    selected = next;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting offset snaps the selected item back to the centre.
                offset = 0;
                invalidate();
                // The index check stops an empty list from producing a callback.
                if (selectListener != null && selected < data.size()) {
                    selectListener.onSelect(data.get(selected), selected);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
