/*
 * Adapts a native login and payment SDK to the interface the game's main activity drives, and
 * reports results through QYMainActivity.DoCallBack. It keeps no config: calls go straight to
 * static QYSDKNative_SDK methods using QYMainActivity's static activity and context. Init starts
 * in onCreate and finishes asynchronously, so three fields coordinate DoInit with the init
 * callbacks. Login and logout results arrive through the same user callback that is given to init,
 * and that callback also shows or hides the floating menu.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.qysdknative.sdk.QYSDKNativePayResultItem;
import com.qysdknative.sdk.QYSDKNative_PayCallback;
import com.qysdknative.sdk.QYSDKNative_SDK;
import com.qysdknative.sdk.QYSDKNative_UserCallback;

import org.json.JSONObject;

public class SDK_LongZhuNative implements SDK_Interface {
    /**
     * 0 while init is pending, 1 after onInitSuccess and -1 after onInitError.
     */
    private int m_initFlag = 0;
    private boolean m_isSDKInitSuccess = false;
    /**
     * Set by the first DoInit call and never cleared.
     */
    private boolean m_isDoInitCalled = false;

    public SDK_LongZhuNative()
    {

    }

    //登录
    public void Login(String jsonStr)
    {
        // jsonStr is ignored. The outcome arrives through onLoginSuccess or onLoginError of the
        // callback passed to init.
        QYSDKNative_SDK.login(QYMainActivity.mActivity);
    }

    public void DoInit()
    {
        // While init is pending, nothing is sent here. The init callbacks deliver DoInit
        // themselves once it was called, so the game gets it exactly once either way.
        this.m_isDoInitCalled = true;
        if(this.m_initFlag != 0)
        {
            QYMainActivity.mQYMainActivity.DoCallBack("DoInit",this.m_isSDKInitSuccess,"");
        }
    }

    /**
     * Reads the same keys as the web-view variant and divides Amount by 100, so 1200 gives fee
     * "12.0". A missing or non-integer uid still aborts the call with an Error callback, because
     * it is parsed before the SDK call.
     */
    public void Pay(String jsonStr) {
        ToolActivity.Logger("请求支付");
        try
        {
            JSONObject payData = new JSONObject(jsonStr);
            String uid = String.valueOf(payData.getInt("uid"));
            String fee = String.valueOf(payData.getDouble("Amount")/100.0);
            String goods = payData.getString("ItemName");
            String sid= String.valueOf(payData.getInt("SID"));
            String attach = payData.getString("attach");
            //SDK支付
            QYSDKNative_SDK.pay(QYMainActivity.mContext,fee,goods,sid,attach, new QYSDKNative_PayCallback() {
                @Override
                public void onError(String errMsg) {
                    QYMainActivity.mQYMainActivity.DoCallBack("Error",false,errMsg);
                }

                @Override
                public void onSuccess(QYSDKNativePayResultItem data) {
                    // Success reports the name Pay with the fixed payload "{}", and an SDK error
                    // is reported as Error with the SDK's message.
                    QYMainActivity.mQYMainActivity.DoCallBack("Pay",true,"{}");
                }
            });
        }
        catch (Exception e)
        {
            ToolActivity.Logger(String.format("请求支付发生错误：%s",e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
        }
    }

    //登出
    public void Logout(String jsonStr)
    {
        // The result arrives through onLogoutSuccess, which also hides the float menu.
        QYSDKNative_SDK.logout(QYMainActivity.mContext);
    }

    //上报
    public String UploadUserData(String jsonStr){
        // Returns "" when nothing failed, which includes an _id other than enterServer, since that
        // sends no report. On an exception, the message is both sent as an Error callback and
        // returned.
        String ret = "";
        try
        {
            JSONObject rdata = new JSONObject(jsonStr);
            String type = rdata.getString("_id");
            String sid = rdata.getString("zoneId");

            switch (type)
            {
                case "enterServer"://进区中
                    String roleId = rdata.getString("ActorID");
                    String roleName = rdata.getString("ActorName");
                    //正常登陆上报
                    QYSDKNative_SDK.loginReport(QYMainActivity.mContext, sid, roleId,roleName);
                    ToolActivity.Logger(String.format("请求登录上报：sid=%s,roleid=%s,rolename=%s",sid,roleId,roleName));
                    break;

            }
        }
        catch (Exception e)
        {
            QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
            ToolActivity.Logger(String.format("请求上报发生错误：%s",e.toString()));
            ret = e.toString();
        }
        return ret;
    }

    public void SetUserListener()
    {
    }

    public String ExecCmd(String cmd,String jsonStr)
    {
        return "";
    }


    /**
     * 初始化SDK
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Init is asynchronous. Both outcomes set m_initFlag and send DoInit only if it was
        // already called, so a later DoInit call reports the result instead.
        QYSDKNative_SDK.init(QYMainActivity.mActivity, new QYSDKNative_UserCallback() {
            public void onInitSuccess()
            {
                m_isSDKInitSuccess = true;
                m_initFlag = 1;
                if(m_isDoInitCalled)
                {
                    QYMainActivity.mQYMainActivity.DoCallBack("DoInit",m_isSDKInitSuccess,"");
                }
            }

            public void onInitError(String msg)
            {
                ToolActivity.Logger(String.format("初始化失败：%s",msg));
                m_isSDKInitSuccess = false;
                m_initFlag = -1;
                if(m_isDoInitCalled)
                {
                    QYMainActivity.mQYMainActivity.DoCallBack("DoInit",m_isSDKInitSuccess,"");
                }
            }

            //登录成功
            public void onLoginSuccess(String user) {
                QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",true,user);
                // The game receives LoginCallback first, and the float menu is shown only after a
                // successful login.
                QYSDKNative_SDK.showFloat(QYMainActivity.mActivity);
            }

            //登录失败
            public void onLoginError(String errMsg) {
                QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",false,errMsg);
            }

            //登出
            public void onLogoutSuccess() {
                QYMainActivity.mQYMainActivity.DoCallBack("LogoutCallBack",true,"{}");
                QYSDKNative_SDK.hideFloat(QYMainActivity.mActivity);
            }

        });

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Forwarded on every resume and pause, whether or not init has finished.
        QYSDKNative_SDK.onResume(QYMainActivity.mContext);
    }

    @Override
    public void onPause() {
        QYSDKNative_SDK.onPause(QYMainActivity.mContext);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Removes the float menu before the SDK's own teardown.
        QYSDKNative_SDK.destroyFloat();
        QYSDKNative_SDK.onDestroy();
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed to the SDK unchanged.
        QYSDKNative_SDK.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * The back key opens the same exit dialog with English labels, but result stays false, so the
     * key is reported to the caller as not consumed. Other keys also return false.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean result = false;
        if (keycode == KeyEvent.KEYCODE_BACK)
        {
            result = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(QYMainActivity.mContext);
            builder.setTitle("exit game").setMessage("exit game?").setPositiveButton("sure",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitGame();
                        }
                    })
                    .setNegativeButton("no", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();

        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Finishes the main activity, then kills the process by its own pid.
     */
    private void exitGame() {
        QYMainActivity.mActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
