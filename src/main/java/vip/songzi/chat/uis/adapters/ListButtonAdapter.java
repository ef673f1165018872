/*
 * Renders a vertical list of named buttons inside a dialog. Each tap reports the position, the
 * bean and the dialog to a MyAlertDialogManages.OnListButtonListener. The dialog is stored only so
 * the callback can act on it, for example to dismiss it.
 */
package vip.songzi.chat.uis.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.ListButtonBean;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;

public class ListButtonAdapter extends RecyclerView.Adapter<ListButtonAdapter.ViewHold> {
    private Context mContext;
    private List<ListButtonBean> datas;
    private MyAlertDialogManages.OnListButtonListener onListButtonListener;
    /**
     * Passed through unchanged to the listener on each click; the adapter itself never shows or
     * dismisses it.
     */
    private Dialog mdlg;

    public ListButtonAdapter(Context mContext, List<ListButtonBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * The listener and dialog are set together, so the callback always receives the dialog that
     * hosts this list.
     */
    public void setOnListButtonListener(MyAlertDialogManages.OnListButtonListener onListButtonListener, Dialog mdlg) {
        this.onListButtonListener = onListButtonListener;
        this.mdlg = mdlg;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_button, viewGroup, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold viewHold, final int position) {
        // The first row hides its tv_xian view; other positions leave it as inflated.
        if (position == 0) {
            viewHold.tv_xian.setVisibility(View.GONE);
        }
        viewHold.name.setText(datas.get(position).getName());
        viewHold.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListButtonListener != null) {
                    // The bean is read from the list at click time using the bound position, not
                    // cached at bind time.
                    onListButtonListener.OnClick(position, datas.get(position), mdlg);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        TextView name;
        TextView tv_xian;

        public ViewHold(View itemView) {
            super(itemView);
            this.view = itemView;
            name = itemView.findViewById(R.id.name);
            tv_xian = itemView.findViewById(R.id.tv_xian);
        }
    }
}
