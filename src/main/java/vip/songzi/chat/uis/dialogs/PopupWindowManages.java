/*
 * Shows a dropdown list of strings under an anchor view and reports the picked position and string
 * to a callback. initListSelect stores the context and callback in static fields and then calls
 * ShowListSelect, which builds the PopupWindow from those fields. The item click handler reads the
 * callback field at click time. A later initListSelect call therefore redirects clicks from a
 * popup that is still open.
 */
package vip.songzi.chat.uis.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.holder.PopListAdapter;

public class PopupWindowManages {

    public interface OnPopSelectId {
        /**
         * @param which 返回选中的位置
         */
        void onClick(int which);
    }

    public interface OnPopSelectIdStr {
        /**
         * @param which 返回选中的位置
         * @param name  返回选中的值
         */
        void onOkClick(int which, String name);
    }

    /**
     * These fields are shared by every popup this class shows, and each initListSelect call
     * overwrites them.
     */
    private static Context mContext;
    private static OnPopSelectId mOnPopSelectId;
    private static OnPopSelectIdStr mOnPopSelectIdStr;

    /**
     * @param v        载体
     * @param list     需要选择的列表
     */
    public static void initListSelect(Context mContext, View v, List<String> list, OnPopSelectIdStr mOnPopSelectId) {
        PopupWindowManages.mContext = mContext;
        PopupWindowManages.mOnPopSelectIdStr = mOnPopSelectId;
        ShowListSelect(v, list);
    }

    private static void ShowListSelect(View v, final List<String> mStrs) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_window_list, null);
        ListView list = (ListView) contentView.findViewById(R.id.list_poop);
        // The adapter renders mStrs, and positions in the click handler index the same list.
        PopListAdapter adapter = new PopListAdapter(mContext, mStrs);
        list.setAdapter(adapter);

        // The last argument makes the window focusable, so it takes key events such as Back while
        // it is shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.xmxq_tc_bj));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismisses before invoking the callback, so the callback sees the popup already
                // closed; for example, tapping the third row passes which = 2 and mStrs.get(2).
                popupWindow.dismiss();

                if (mOnPopSelectIdStr != null) {

                    mOnPopSelectIdStr.onOkClick(position, mStrs.get(position));
                }
            }
        });

        // 设置好参数之后再show
        popupWindow.showAsDropDown(v);

    }

}
