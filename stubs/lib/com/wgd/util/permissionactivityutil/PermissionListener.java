/*
 * Stand-in for PermissionActivityUtil (com.wgd.util.permissionactivityutil.PermissionListener),
 * which Maven Central does not serve. Gets the permissions granted, denied (may be asked again)
 * and not found (denied for good: only the app's settings can grant them).
 */
package com.wgd.util.permissionactivityutil;

import java.util.List;

public interface PermissionListener {
    void onComplete(List<String> permissionGranted, List<String> permissionDenied, List<String> permissionNotFound);
}
