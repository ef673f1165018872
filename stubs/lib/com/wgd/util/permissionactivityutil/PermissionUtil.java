/*
 * Stand-in for PermissionActivityUtil (com.wgd.util.permissionactivityutil.PermissionUtil), which
 * Maven Central does not serve. getPermissionResult asks for the permissions (through a headless
 * fragment of the FragmentActivity) and tells the listener which were granted, denied, or denied
 * for good; already granted permissions are answered at once. gotoAppDetail opens the app's
 * system settings page.
 */
package com.wgd.util.permissionactivityutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static final String TAG = "com.wgd.util.permissionactivityutil.PermissionFragment";

    private PermissionUtil() {
    }

    public static void getPermissionResult(Activity activity, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
            if (listener != null) {
                List<String> denied = new ArrayList<>();
                List<String> notFound = new ArrayList<>();
                for (String p : missing) {
                    (ActivityCompat.shouldShowRequestPermissionRationale(activity, p) ? denied : notFound).add(p);
                }
                listener.onComplete(granted, denied, notFound);
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static void gotoAppDetail(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Headless fragment that asks and hands the answer on. */
    public static class PermissionFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                remove();
                return;
            }
            requestPermissions(permissions, 7171);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> notFound = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else if (getActivity() != null && shouldShowRequestPermissionRationale(perms[i])) {
                    denied.add(perms[i]);
                } else {
                    notFound.add(perms[i]);
                }
            }
            remove();
            if (listener != null) {
                listener.onComplete(granted, denied, notFound);
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
