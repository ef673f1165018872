/*
 * Opens the system settings page where the user can change this app's permissions. On Android O
 * and later it opens the app's notification settings. On earlier versions it opens the app details
 * page. If the chosen screen can't be started, it falls back to the app details page.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 跳到系统设置里本应用的通知/权限页面
 */
public class PermissionUtils {

    public static void jumpPermissionSetting(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the call work when context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback call sits outside any try, so if the details page also fails to start,
            // the exception reaches the caller.
            Intent detail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detail);
        }
    }
}
