/*
 * Requests Android runtime permissions for a host Activity and reports the outcome to a listener.
 * getPersimmions first drops permissions that are already granted. If none are left, it reports
 * success at once; otherwise it asks the system using request code 128. The host must forward its
 * onRequestPermissionsResult here. The caller's code is kept in a field between the two calls, so
 * a second request made before the first result arrives overwrites it.
 */
package vip.songzi.chat.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：getPersimmions(code, 权限) 申请缺少的权限，结果经宿主 Activity 的
 * onRequestPermissionsResult（请求码 128）转回本类，再回调 OnPersimmionsSuccess(code) / OnPersimmionsFail。
 */
public class PersimmionsUtils {
    /**
     * 宿主 Activity 里转发给本类的请求码（SDK_PERMISSION_REQUEST_UTIL）
     */
    public static final int SDK_PERMISSION_REQUEST_UTIL = 128;

    private final Activity activity;
    private final PersimmionsListener listener;
    /**
     * This is the code from the latest getPersimmions call, returned in both callbacks. It is
     * needed because the system request itself always uses 128.
     */
    private int code;

    public PersimmionsUtils(Activity activity, PersimmionsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void getPersimmions(int code, String... permissions) {
        this.code = code;
        List<String> need = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                need.add(p);
            }
        }
        // When every permission is already held, success is reported synchronously and the system
        // dialog never appears.
        if (need.isEmpty()) {
            if (listener != null) {
                listener.OnPersimmionsSuccess(code);
            }
        } else {
            // Only the missing permissions are requested, so the result arrays cover just those,
            // in the same order.
            ActivityCompat.requestPermissions(activity, need.toArray(new String[0]), SDK_PERMISSION_REQUEST_UTIL);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored. An empty grantResults array reports
        // neither success nor failure.
        if (requestCode != SDK_PERMISSION_REQUEST_UTIL || listener == null || grantResults.length == 0) {
            return;
        }
        // Stops at the first denied entry, so only one permission is reported even if several were
        // refused. For example, [GRANTED, DENIED, DENIED] reports permissions[1].
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                listener.OnPersimmionsFail(code, requestCode, permissions[i]);
                return;
            }
        }
        listener.OnPersimmionsSuccess(code);
    }

    public interface PersimmionsListener {
        void OnPersimmionsSuccess(int code);

        /**
         * @param code        getPersimmions 时传入的 code
         * @param requestCode 请求码
         * @param permission  被拒绝的权限
         */
        void OnPersimmionsFail(int code, int requestCode, String permission);
    }
}
