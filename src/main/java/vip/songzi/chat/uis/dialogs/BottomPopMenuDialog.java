/*
 * Shows a bottom sheet listing string menu entries and reports the tapped entry and its position
 * to a listener the caller supplies. onCreateView builds the list only after ButterKnife.bind has
 * run BottomPopMenuDialog_ViewBinding. That binding fills recyclerView and routes the cancel view
 * to onViewClicked. Tapping an entry does not close the sheet; only the cancel view calls dismiss.
 */
package vip.songzi.chat.uis.dialogs;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.Arrays;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.BottomPopMenuAdapter;

public class BottomPopMenuDialog extends BottomBaseDialog<ActionSheetDialog> {

    RecyclerView recyclerView;

    private List<String> menus;
    private OnItemClickListener mListener;
    BottomPopMenuAdapter bottomPopMenuAdapter;

    public interface OnItemClickListener {
        void onClick(String menu, int position);
    }

    public BottomPopMenuDialog(Context context, String[] data, OnItemClickListener listener) {
        super(context);
        // Arrays.asList wraps the array without copying, so the list is fixed-size and later
        // writes to the caller's array show through.
        this.menus = Arrays.asList(data);
        this.mListener = listener;
    }

    public BottomPopMenuDialog(Context context, List<String> data, OnItemClickListener listener) {
        super(context);
        this.menus = data;
        this.mListener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_bottom_pop_menu, null);
        // Must come before any use of recyclerView, which stays null until the binding assigns it.
        ButterKnife.bind(this, inflate);
        bottomPopMenuAdapter = new BottomPopMenuAdapter(menus);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        bottomPopMenuAdapter.bindToRecyclerView(recyclerView);
        bottomPopMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry is read back from the adapter's data at the clicked position, so
                // position 1 of a two-entry list passes the second string together with 1.
                mListener.onClick(bottomPopMenuAdapter.getData().get(position), position);
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
}
