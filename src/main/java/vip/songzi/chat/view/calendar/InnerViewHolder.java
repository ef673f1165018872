/*
 * Shows one calendar day cell: the date text, a left and a right half of a range band, and a dot.
 * Its views are bound in the constructor through ButterKnife, so they are ready before doBindData
 * is called. doBindData covers the blank-cell case and the range-band case.
 */
package vip.songzi.chat.view.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * 日历里的一天（布局 item_calendar_day）：选中一段时左右两半的底色（leftView / rightView）、日期、
 * 有记录的日子下面的小圆点。视图由 InnerViewHolder_ViewBinding 绑定。
 */
public class InnerViewHolder extends RecyclerView.ViewHolder {

    View leftView;
    View rightView;
    TextView date;
    View dot;

    public InnerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 显示一天：day 为 null 时是月初前的空格
     *
     * @param inRange  是否在选中的一段里（起止两天只铺一半）
     * @param isStart  是否选中的起始日
     * @param isEnd    是否选中的结束日
     * @param hasDot   是否有记录
     */
    public void doBindData(DayTimeEntity day, boolean inRange, boolean isStart, boolean isEnd, boolean hasDot) {
        // A blank cell hides the band halves as INVISIBLE but the dot as GONE, so the cell keeps
        // its size.
        if (day == null) {
            date.setText("");
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
            dot.setVisibility(View.GONE);
            return;
        }
        date.setText(String.valueOf(day.day));
        // The band joins neighbouring days. A start day shows only its right half, an end day only
        // its left half, and a middle day both. With inRange true and isStart true, for example,
        // only the right half shows. A day that is both start and end shows neither half.
        leftView.setVisibility(inRange && !isStart ? View.VISIBLE : View.INVISIBLE);
        rightView.setVisibility(inRange && !isEnd ? View.VISIBLE : View.INVISIBLE);
        // GONE rather than INVISIBLE, so a missing dot frees its space below the date.
        dot.setVisibility(hasDot ? View.VISIBLE : View.GONE);
    }
}
