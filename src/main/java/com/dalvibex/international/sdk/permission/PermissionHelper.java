/*
 * Checks and requests runtime permissions for an Activity. requestPermission runs each given
 * permission through hasPermission and asks the system only for those not yet granted. The outcome
 * arrives in the Activity's permission callback under the caller's request code.
 */
package com.dalvibex.international.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Request codes for callers to pass to requestPermission and match in their callback; nothing
     * in this class reads them.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_READ_PHONE_STATE = 2;
    public static final int REQUEST_CAMERA = 3;

    //检查是否拥有权限
    public static boolean hasPermission(Activity context, String permission) {
        boolean result = true;
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        int phoneSdkVersion = Build.VERSION.SDK_INT;
        // A runtime check is made only when both the app's target SDK and the device are at
        // Android 6.0 (M) or later; otherwise result stays true.
        if (targetSdkVersion >= Build.VERSION_CODES.M && phoneSdkVersion >= Build.VERSION_CODES.M) {
            //判断是否拥有权限
            int state = ContextCompat.checkSelfPermission(context, permission);
            result = state == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }


    public static void requestPermission(Activity context, int requestCode, @NonNull String... permissions) {
        if (permissions.length != 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(context, permission)) {
                    deniedPermissions.add(permission);
                }
            }
            // When every permission is already granted no request is made, so the Activity's
            // permission callback is not called in that case.
            if (deniedPermissions.size() > 0) {
                String[] result = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                ActivityCompat.requestPermissions(context, result, requestCode);
            }
        }
    }
}
