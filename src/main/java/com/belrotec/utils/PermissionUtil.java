/*
 * Checks and requests a single Android runtime permission through the support-library compat
 * helpers.
 */
package com.belrotec.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * <ul>功能说明：
 * <li>动态获取权限</li>
 * </ul>
 **/
public class PermissionUtil {
    public static boolean isOwnPermisson(Activity context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity context, String permission,int requetCode ) {
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {

            // A request is sent only when the permission is missing and no rationale is due; if
            // the system says a rationale should be shown, nothing happens and no result callback
            // follows. Otherwise the outcome comes to the activity's onRequestPermissionsResult
            // with requetCode.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                ActivityCompat.requestPermissions(context, new String[]{permission}, requetCode);
            }
        }
    }
}
