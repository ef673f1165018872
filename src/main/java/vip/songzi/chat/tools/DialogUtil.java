/*
 * Builds dialogs without showing them; callers must call show on the returned object. The
 * CommonDialog factories chain its setters for title, message, button labels, progress or GIF
 * display and the no-action flag. Each factory prints the stack trace and returns null if
 * construction or setup throws. showGroupNotice builds a plain Dialog from the dialog_notice
 * layout and sizes it against the screen. On either button it marks the group's notice as read
 * through SugarDBHelper, then hands control to the GroupNoticeListener.
 */
package vip.songzi.chat.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.listeners.GroupNoticeListener;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.uis.beans.NoticeBean;

/**
 * <br><br>DialogUtil
 * <br>创建类对话框
 */
public class DialogUtil {
    public static CommonDialog createDialog(Context context, String title, String content, boolean isSingle, CommonDialog.OnClickBottomListener onClickBottomListener){

        try {
            CommonDialog dialog=new CommonDialog(context);
            dialog.setMessage(content).setTitle(title)
                    .setSingle(isSingle).setOnClickBottomListener(onClickBottomListener);
            return dialog;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Empty or null button texts skip the setter, leaving whatever labels CommonDialog uses by
     * default.
     */
    public static CommonDialog createDialogWithButton(Context context, String title, String content,String okText,String cancel,CommonDialog.OnClickBottomListener onClickBottomListener){
        try {
            CommonDialog dialog=new CommonDialog(context);
            if(!TextUtils.isEmpty(cancel)){
                dialog.setNegtive(cancel);
            }
            if(!TextUtils.isEmpty(okText)){
                dialog.setPositive(okText);
            }
            dialog.setMessage(content).setTitle(title).setOnClickBottomListener(onClickBottomListener);
            return dialog;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static CommonDialog createCommonLoading(Context context, String title, String content){
       return createCommonLoading(context,title,content,-1);
    }
    public static CommonDialog progressLoading(Context context, String title, String content){
        try {
            CommonDialog dialog = new CommonDialog(context);
            if(!TextUtils.isEmpty(title)){
                dialog.setTitle(title);
            }
            if(!TextUtils.isEmpty(content)){
                dialog.setMessage(content);
            }
            dialog.setShowProgress(true);
            dialog.setNoAction(true);

            return dialog;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 请勿设置GIF为云资源
     */
    public static CommonDialog createCommonLoading(Context context, String title, String content,int gifId){
        try {
            CommonDialog dialog = new CommonDialog(context);
            if(!TextUtils.isEmpty(title)){
                dialog.setTitle(title);
            }
            if(!TextUtils.isEmpty(content)){
                dialog.setMessage(content);
            }
            // The id is passed through unchecked; the overload without gifId passes -1.
            dialog.setGifDrawableId(gifId);
            dialog.setGifShow(true).setNoAction(true);

            return dialog;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public static Dialog showGroupNotice(Context context,String groupId, NoticeBean notice, GroupNoticeListener noticeListener){
        Dialog dialog= new Dialog(context, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_notice, null);

        // The context must be an Activity; otherwise the cast throws a ClassCastException, and
        // nothing here catches it.
        Display display=((Activity)(context)).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The minimum size is 5/6 of the screen width and 9/14 of its height, using integer
        // division: a 1080×1920 screen gives 900×1234.
        int contentWidth=width*5/6;
        int contentHeight=height*9/14;
        layout.setMinimumWidth(contentWidth);
        layout.setMinimumHeight(contentHeight);
        // Returning true consumes touches that reach the layout itself instead of letting them
        // fall through.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        LinearLayout linear_more=(LinearLayout) layout.findViewById(R.id.linear_more);
        TextView title=(TextView) layout.findViewById(R.id.txt_title);
        TextView time=(TextView) layout.findViewById(R.id.txt_time);
        TextView content=(TextView) layout.findViewById(R.id.txt_content);
        Button button=(Button)layout.findViewById(R.id.button_cancle);
        linear_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, neither button does anything, not even the read-state
                // update.
                if(noticeListener!=null){
                    // The notice is marked read before the listener runs, for both the more link
                    // and the close button.
                    SugarDBHelper.getInstance().updateGroupNote(groupId);
                    noticeListener.viewMore(groupId);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(noticeListener!=null){
                    SugarDBHelper.getInstance().updateGroupNote(groupId);
                    // The buttons never dismiss the Dialog themselves; closing it is left to the
                    // listener.
                    noticeListener.dismiss();
                }
            }
        });
        // A null notice leaves the layout's own texts in the three fields.
        if(notice!=null){
            title.setText(notice.getTitle());
            time.setText(notice.getCreateTime());
            content.setText(notice.getContent());
        }
        // Centers the window with zero offset; onWindowAttributesChanged applies the changed
        // attributes to the window.
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(attributes);
        dialog.setContentView(layout);
        // Neither an outside touch nor the back key closes it, so the listener is the only way out
        // in this code.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);// 不可以用“返回键”取消
        return dialog;
    }
}
