/*
 * Launch activity that checks runtime permissions on start, asks for any that are missing, and
 * then forwards to a splash or main activity chosen from the app config. Init is reached either
 * directly from onStart when nothing is missing, or from onRequestPermissionsResult once the
 * player answers; it starts the next activity and finishes this one. The permission checks pass
 * PermissionUtil the fixed platform string "platformSDK_Vietnam".
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class QYFirstActivity extends Activity {

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Logs each permission with its result; the loop reads grantResults at every index of
        // permissions.
        ToolActivity.Logger("requestCode:" + requestCode);
        for (int i = 0; i < permissions.length; i++) {
            ToolActivity.Logger(permissions[i] + " : " + grantResults[i]);
        }

        // Results carrying any other request code are only logged, and the activity then stays
        // where it is without forwarding.
        if (requestCode != PermissionUtil.REQUEST_CODE) {
            ToolActivity.Logger("requestCode != 10000");
        } else {
            // The player has answered: only what is still refused stays in the denied list.
            PermissionUtil.GetNoPermission(this, "platformSDK_Vietnam");
            // Init runs whatever the answers were, so a refused permission does not stop the
            // forward.
            Init();
        }
    }

    /**
     * 进入游戏主界面
     */
    private void Init() {
        Intent intent;
        // Falls back to "platformSDK_None" when the config has no value, which hits the default
        // branch and opens QYMainActivity.
        String platformSDK = ToolActivity.GetAppConfig(this, "platformSDK", "platformSDK_None");
        ToolActivity.Logger("platformSDK:" + platformSDK);
        switch (platformSDK) {
            case    "platformSDK_ShouQu":
                intent = new Intent(QYFirstActivity.this, SDK_ShouQu_SplashActivity.class);
                break;

            case "platformSDK_DuoKeMeng":
                intent = new Intent(QYFirstActivity.this, SDK_DuoKeMeng_SplashActivity.class);
                break;

            case "platformSDK_ShengShi_New":
                intent = new Intent(QYFirstActivity.this, SDK_ShengShi_New_SplashActivity.class);
                break;

            case "platformSDK_ShengShi_GreenSage":
                intent = new Intent(QYFirstActivity.this, SDK_ShengShi_GreenSageSplashActivity.class);
                break;

            case "platformSDK_AoFei":
                intent = new Intent(QYFirstActivity.this, QYMainActivity.class);
                break;

            case "platformSDK_HuLai":
                Intent intent2 = new Intent(QYFirstActivity.this, QYMainActivity.class);
                intent = new Intent(QYFirstActivity.this, SDK_ShengShi_GreenSageSplashActivity.class);
                break;

            default:
                intent = new Intent(QYFirstActivity.this, QYMainActivity.class);
                break;
        }

        // Zero enter and exit animations make the switch immediate, and finish removes this
        // activity so going back does not return to it.
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        String platform = "platformSDK_Vietnam";
        boolean needPermission = PermissionUtil.CheckNeedPressmition(this, platform);
        if (!needPermission) {
            Init();
        } else {
            String[] noPermissions = PermissionUtil.GetNoPermission(this, platform);
            // Even when the check reports that permissions are needed, a null or empty missing
            // list means all of them are already granted, so Init runs without a request.
            if (noPermissions != null && noPermissions.length != 0) {
                PermissionUtil.HandAndroidPression(this, platform);
            } else {
                ToolActivity.Logger("已经全部授权");
                Init();
            }
        }

    }

    /***
     * 权限没有授权
     */
    private void AlertExit() {
        AlertDialog alertDialog2 = new AlertDialog.Builder(this)
                .setTitle("權限授予失敗")
                .setMessage("")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .create();
        alertDialog2.show();
    }
}
