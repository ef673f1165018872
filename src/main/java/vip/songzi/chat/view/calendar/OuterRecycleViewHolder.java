/*
 * Holds a month header row for a RecyclerView and writes a MonthTimeEntity's year and one-based
 * month into its title text.
 */
package vip.songzi.chat.view.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import vip.songzi.chat.R;

public class OuterRecycleViewHolder extends RecyclerView.ViewHolder {

    TextView txtMonth;

    public OuterRecycleViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for a missing id, so doBindData would then fail on setText.
        txtMonth = itemView.findViewById(R.id.plan_time_txt_month);
    }

    public void doBindData(MonthTimeEntity entity) {

        // month is zero-based, shown one-based
        String monthStr = itemView.getContext().getString(
                R.string.outer_title, String.valueOf(entity.year), String.valueOf(entity.month + 1));

        // For month 0, the resource is formatted with "1".
        txtMonth.setText(monthStr);
    }
}
