/*
 * Finds which permissions in a fixed list are still ungranted, stores them for the adapters and
 * requests them under REQUEST_CODE. The platform argument is taken by each method but is not read.
 */
package com.pridevio.game;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the launcher asks for. The adapters report the ones still refused through
 * m_deniedPermissions, comparing with the Manifest.permission constants themselves.
 */
public class PermissionUtil {

    /**
     * Passed to requestPermissions, so the answer comes back to onRequestPermissionsResult with
     * this code.
     */
    public static final int REQUEST_CODE = 10000;

    /**
     * Replaced on each GetNoPermission call: null before the first call, and an empty array once
     * every permission is granted.
     */
    public static String[] m_deniedPermissions;

    /**
     * The same list is checked whatever platform is passed.
     */
    private static final String[] VIETNAM = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    // 6.0以上才需要动态申请
    public static boolean CheckNeedPressmition(Activity act, String platform) {
        // checkSelfPermission and requestPermissions exist only from API 23 (M) on, so the version
        // check comes first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ToolActivity.CheckHasGreater22(act);
    }

    public static String[] GetNoPermission(Activity act, String platform) {
        List<String> missing = new ArrayList<String>();
        for (String permission : VIETNAM) {
            if (act.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        m_deniedPermissions = missing.toArray(new String[0]);
        return m_deniedPermissions;
    }

    public static void HandAndroidPression(Activity act, String platform) {
        // Asks only for the missing permissions, and the denied list is refreshed as a side
        // effect.
        act.requestPermissions(GetNoPermission(act, platform), REQUEST_CODE);
    }
}
