/*
 * Each game command is answered through QYMainActivity.DoCallBack or a return value, and every
 * lifecycle hook is empty, so the game runs with no channel attached.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Adapter used when platformSDK is unset or unknown. There is no channel: init succeeds, and login,
 * logout and pay fail because nothing can do them.
 */
public class SDK_None implements SDK_Interface {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Returns false for every key: this adapter never consumes one.
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void Login(String jsonStr) {
        // Answers at once with failure and an empty payload, so the game is not left waiting on a
        // login that cannot happen.
        QYMainActivity.mQYMainActivity.DoCallBack("Login", false, "");
    }

    @Override
    public void SetUserListener() {
    }

    @Override
    public String UploadUserData(String jsonStr) {
        // Returns an empty string here, while ExecCmd returns null for every name.
        return "";
    }

    @Override
    public void Pay(String jsonStr) {
        QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, "");
    }

    @Override
    public void Logout(String jsonStr) {
        QYMainActivity.mQYMainActivity.DoCallBack("Logout", false, "");
    }

    @Override
    public void DoInit() {
        // Init is the only command answered with success, so the game's startup can carry on
        // without a channel.
        QYMainActivity.mQYMainActivity.DoCallBack("DoInit", true, "");
    }

    @Override
    public String ExecCmd(String funcName, String jsonStr) {
        ToolActivity.Logger("SDK_None ExecCmd:" + funcName);
        // Every command name is logged and answered with null.
        return null;
    }
}
