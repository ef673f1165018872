/*
 * A GridView that takes the full height of all its rows, for use inside a scrolling parent.
 */
package vip.songzi.chat.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * extends GridView
 * 自定义GridView，解决ScrollView嵌套GridView只显示一行的问题
 *
 */

public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // AT_MOST with a huge size lets the grid measure every row; the shift keeps the size
        // inside the 30 bits a MeasureSpec holds.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);

    }
}
