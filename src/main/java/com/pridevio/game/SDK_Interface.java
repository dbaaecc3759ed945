/*
 * Contract that each channel SDK class implements so the main activity can drive them alike.
 * Activity lifecycle hooks are forwarded to the SDK, and account, payment and role-reporting
 * requests arrive as JSON strings. Results go back asynchronously rather than through return
 * values.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface SDK_Interface {
    //初始化
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onNewIntent(Intent intent);

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onKeyDown(int keycode, KeyEvent event);

    void onBackPressed();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);

    //登录
    void Login(String jsonStr);

    //监听用户信息
    void SetUserListener();

    //上报用户数据
    String UploadUserData(String jsonStr);

    void Pay(String jsonStr);

    //登出
    void Logout(String jsonStr);

    //初始化
    void DoInit();

    /**
     * Channel-specific commands are dispatched here by name, with their arguments as JSON; the
     * implementations shown return null for every name.
     */
    String ExecCmd(String funcName, String jsonStr);
}
