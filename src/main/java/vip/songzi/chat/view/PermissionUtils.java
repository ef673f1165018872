/*
 * Static helpers that check and request runtime permissions, plus overlay and write-settings
 * access, for a caller passed as Object. That caller must be an Activity or support Fragment, or a
 * RuntimeException is thrown. Check methods return true when access is already held. Otherwise
 * they start the request and return false, and the outcome arrives later in the caller's
 * onRequestPermissionsResult or onActivityResult under the given requestCode, where
 * verifyPermissions can judge grant results.
 */
package vip.songzi.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */

public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    public static boolean checkPermission(Object cxt, String permission, int requestCode) {
        // An empty message means no toast is shown.
        return checkPermission(cxt, permission, "", requestCode);
    }

    public static boolean checkPermission(Object cxt, String permission, String errorMsg, int requestCode) {
        // When the permission is missing, the request is fired and the optional toast shown at
        // once, before the user answers; false tells the caller to wait for the result callback.
        if (!checkSelfPermissionWrapper(cxt, permission)) {
            requestPermissionsWrapper(cxt, new String[]{permission}, requestCode);

            if (!TextUtils.isEmpty(errorMsg)) {
                if (cxt instanceof Activity) {
                    Toast.makeText(((Activity) cxt).getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                } else if (cxt instanceof Fragment) {
                    Toast.makeText(((Fragment) cxt).getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 一次检查多个权限，会针对每个权限弹框进行权限申请
     *
     * @param cxt         cxt
     * @param permissions permissions
     * @param requestCode requestCode
     * @return
     */
    public static boolean checkPermissions(Object cxt, String permissions[], int requestCode) {
        return checkPermissions(cxt, permissions, "", requestCode);
    }

    public static boolean checkPermissions(Object cxt, String permissions[], String errorMsg, int requestCode) {
        // Only permissions not yet granted are requested, e.g. with CAMERA granted and
        // RECORD_AUDIO not, only RECORD_AUDIO is asked for and false is returned.
        String[] reqPermissions = checkSelfPermissionArray(cxt, permissions);
        if (reqPermissions.length > 0) {
            requestPermissionsWrapper(cxt, reqPermissions, requestCode);
            if (!TextUtils.isEmpty(errorMsg)) {
                if (cxt instanceof Activity) {
                    Toast.makeText(((Activity) cxt).getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                } else if (cxt instanceof Fragment) {
                    Toast.makeText(((Fragment) cxt).getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
        return true;
    }

    private static void requestPermissionsWrapper(Object cxt, String[] permissions, int requestCode) {
        if (cxt instanceof Activity) {
            // Activities go through ActivityCompat, while fragments request through their own
            // method so the result is delivered to the fragment.
            ActivityCompat.requestPermissions((Activity) cxt, permissions, requestCode);
        } else if (cxt instanceof Fragment) {
            ((Fragment) cxt).requestPermissions(permissions, requestCode);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    private static boolean shouldShowRequestPermissionRationaleWrapper(Object cxt, String permission) {
        if (cxt instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) cxt, permission);
        } else if (cxt instanceof Fragment) {
            return ((Fragment) cxt).shouldShowRequestPermissionRationale(permission);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    public static boolean checkSelfPermissionWrapper(Object cxt, String permission) {
        if (cxt instanceof Activity) {
            int hasPermission = ActivityCompat.checkSelfPermission((Activity) cxt, permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else if (cxt instanceof Fragment) {
            // Fragments are checked through their host activity, so the fragment must be attached;
            // otherwise getActivity returns null.
            int hasPermission = ActivityCompat.checkSelfPermission(((Fragment) cxt).getActivity(), permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    private static String[] checkSelfPermissionArray(Object cxt, String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkSelfPermissionWrapper(cxt, permission)) {
                permissionList.add(permission);
            }
        }
        // Returns an empty array when everything is granted, which the callers treat as success.
        return permissionList.toArray(new String[permissionList.size()]);
    }

    /**
     * 一次检查多个权限，弹框只会出现一次，且所有权限的cancel和确定回调都一致，
     * 并不是针对一个权限请求进行的操作。所以用shouldShowRequestPermissionRationale检测也没用。
     *
     * @param cxt
     * @param permissions
     * @return
     */
    public static boolean checkPermissionArray(Object cxt, String[] permissions, int requestCode) {
        // Performs the same check-then-request as checkPermissions but never shows a toast.
        String[] reqPermissions = checkSelfPermissionArray(cxt, permissions);
        if (reqPermissions.length > 0) {
            requestPermissionsWrapper(cxt, reqPermissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            // An empty array counts as not granted, which covers an interrupted request that
            // delivered no results.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否有悬浮窗权限
     *
     * @param cxt
     * @param requestCode
     * @return
     */
    public static boolean checkSettingAlertPermission(Object cxt, int requestCode) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            //判断悬浮对话框权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity.getBaseContext())) {
                Log.i(TAG, "Setting not permission");
                //申请权限
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), requestCode);
                return false;
            }
            return true;
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            //判断悬浮对话框权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(fragment.getActivity())) {
                Log.i(TAG, "Setting not permission");
                //申请权限
                fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + fragment.getActivity().getPackageName())), requestCode);
                return false;
            }
            return true;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    public static boolean checkWriteSettingPermission(Object cxt, int requestCode) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            //判断修改系统设置权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity.getBaseContext())) {
                Log.i(TAG, "Setting not permission");
                //申请权限
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())), requestCode);
                return false;
            }
            return true;
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            //判断修改系统设置权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(fragment.getActivity())) {
                Log.i(TAG, "Setting not permission");
                //申请权限
                fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + fragment.getActivity().getPackageName())), requestCode);
                return false;
            }
            return true;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

}
