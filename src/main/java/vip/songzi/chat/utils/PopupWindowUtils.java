/*
 * Builds a ready-to-show EasyPopup that lists the given strings in a vertical RecyclerView with
 * dividers under a white triangle arrow, using the layout_right_pop layout and RightTop2PopAnim
 * animation. Taps on a row are forwarded to the caller's OnItemClickListener with the row text and
 * its position. Only the construction happens here; showing and dismissing the popup are left to
 * the caller.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.popup.EasyPopup;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.RightPopAdapter;
import vip.songzi.chat.view.TriangleDrawable;

public class PopupWindowUtils {
    public static EasyPopup createPopupWindow(final Context context, List<String> list, final OnItemClickListener mListener) {
        EasyPopup pop = EasyPopup.create()
                .setContext(context)
                .setContentView(R.layout.layout_right_pop)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setOnViewListener((view, popup) -> {
                    //设置 View 的属性
                    view.findViewById(R.id.v_arrow).setBackground(new TriangleDrawable(12, Color.parseColor("#FFFFFF")));
                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    // bindToRecyclerView attaches the adapter to this RecyclerView and ties it to
                    // that view.
                    RightPopAdapter rightPopAdapter = new RightPopAdapter(list);
                    rightPopAdapter.bindToRecyclerView(recyclerView);
                    rightPopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // A null listener is allowed, and taps are then ignored; the item text
                            // is read back from the adapter's data at the tapped position.
                            if (mListener != null) {
                                mListener.onItemClick(rightPopAdapter.getData().get(position), position);
                            }
                        }
                    });
                })
                .setFocusAndOutsideEnable(true)
                .apply();
        return pop;
    }

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }
}
