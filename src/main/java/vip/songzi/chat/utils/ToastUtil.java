/*
 * Shows short, centred toasts through one cached Toast: the first call creates it with that call's
 * context, and later calls only swap its text, so a new message replaces the one on screen.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast = null;

    public static void showtoast(Context context, String msg) {
        try {
            if (mToast == null) {
                mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }

            mToast.setText(msg);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
