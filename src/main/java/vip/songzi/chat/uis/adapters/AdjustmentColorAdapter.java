/*
 * Draws a row of color swatches, one for each string in the list. Each bind sizes its swatch to an
 * eighth of the screen width and paints the background from the color string.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.utils.MyDialog;

public class AdjustmentColorAdapter extends BaseRecycleViewAdapter {

    private List<String> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list. Each entry must be a color string that Color.parseColor accepts,
     * such as "#FF0000".
     */
    public AdjustmentColorAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adjustment_color_item, parent, false);
        AdjustmentColorAdapter.MyViewHolder viewHolder = new AdjustmentColorAdapter.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AdjustmentColorAdapter.MyViewHolder viewHolder = (AdjustmentColorAdapter.MyViewHolder) holder;
        // each swatch takes an eighth of the screen width
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tv_adjustment_color.getLayoutParams();
        // A screen 1080 pixels wide gives swatches 135 pixels wide; integer division drops any
        // remainder.
        params.width = MyDialog.getScreenWidth(context)/8;
        viewHolder.tv_adjustment_color.setLayoutParams(params);
        // parseColor throws IllegalArgumentException for a string it cannot read, and nothing here
        // catches it.
        viewHolder.tv_adjustment_color.setBackgroundColor(Color.parseColor(data.get(position)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_adjustment_color)
        TextView tv_adjustment_color;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
