/*
 * Connects the game's main activity to the R2 games SDK. Login goes through the SDK's login UI,
 * purchases through its Google in-app billing API, and role reporting, sharing and account
 * management through R2SDKAPI, with results returned as QYMainActivity.DoCallBack calls. onCreate
 * calls the SDK's init, reports "DoInit" success right away, and then sets up event tracking,
 * which onResume and onPause feed. The R2 user ID from a successful login is kept in rUid and sent
 * with later payments. Exceptions thrown while starting a request are reported as an "Error"
 * callback with the exception text.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.r2games.sdk.acct.AcctCallback;
import com.r2games.sdk.entity.response.ResponseLoginData;
import com.r2games.sdk.google.iab.R2GoogleIabApi;
import com.r2games.sdk.google.iab.callbacks.GoogleIabCallback;
import com.r2games.sdk.google.iab.entity.GoogleIabError;
import com.r2games.sdk.google.iab.entity.GoogleIabResult;
import com.r2games.sdk.r2api.R2SDKAPI;
import com.r2games.sdk.r2api.callback.R2APICallback;
import com.r2games.sdk.track.R2TrackApi;
import com.r2games.sdk.track.TrackEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SDK_Kr implements SDK_Interface {

    /**
     * Set to true in onCreate as soon as init() returns; no SDK result is consulted.
     */
    private boolean m_isSDKInitSuccess = false;
    /**
     * 0 until onCreate has run, then 1; DoInit reports only once it is 1.
     */
    private int m_initFlag = 0;
    /**
     * Empty until a successful login stores the R2 user ID, so Pay sends an empty uid if it is
     * called before that.
     */
    private String rUid = "";


    @Override
    public void Login(String jsonStr) {
        ToolActivity.Logger("登录Login");

        try {

            // Exceptions raised while starting the login are reported as "Error", whereas a
            // completed login that fails reports "LoginCallback" false with "{}".
            R2SDKAPI.getInstance(QYMainActivity.mQYMainActivity.getBaseContext()).loginWithUI(QYMainActivity.mQYMainActivity, new R2APICallback<ResponseLoginData>() {

                @Override
                public void onCompleted(int code, String msg, ResponseLoginData loginData) {
                    // Only code 200 with non-null data counts as success.
                    if (code == 200 && loginData != null) {
                        //用户信息
                        String r2Uid = loginData.getR2Uid();
                        String timestamp = loginData.getTimestamp();
                        String sign = loginData.getSign();

                        // Stored before the JSON payload is built, so rUid is updated even if
                        // building the callback payload fails.
                        rUid = r2Uid;

                        ToolActivity.Logger("登录成功");
                        ToolActivity.Logger("登录成功 r2Uid:" + r2Uid);
                        ToolActivity.Logger("登录成功 timestamp:" + timestamp);
                        ToolActivity.Logger("登录成功 sign:" + sign);

                        JSONObject json = new JSONObject();

                        try {
                            json.put("uid", loginData.getR2Uid());
                            json.put("timestamp", loginData.getTimestamp());
                            json.put("sign", loginData.getSign());

                            QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", true, json.toString());

                        } catch (Exception e) {
                            ToolActivity.Logger(e.toString());
                            QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", false, e.toString());
                        }

                    } else {
                        ToolActivity.Logger("login falied");
                        QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", false, "{}");
                    }
                }
            });

        } catch (Exception e) {
            ToolActivity.Logger(String.format("登录发生错误：%s", e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    @Override
    public void DoInit() {
        ToolActivity.Logger("DoInit");
        // DoInit before onCreate returns silently. Every DoInit after onCreate reports true again,
        // even though onCreate already sent one "DoInit" callback.
        if (m_initFlag == 0) {
            return;
        }
        try {
            QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
        } catch (Exception e) {
            ToolActivity.Logger(String.format("初始化发生错误：%s", e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    @Override
    public void Pay(String jsonStr) {
        ToolActivity.Logger("支付Pay");
        try {
            JSONObject item = new JSONObject(jsonStr);

            String productid = item.getString("ItemID");
            String sid = item.getString("SID");
            String uid = rUid;
            String actorid = item.getString("ActorID");
            String extranData = item.getString("CustomParam");
            // The client order number is the current time in milliseconds, as decimal text.
            String cno = System.currentTimeMillis() + "";

            // The outcome arrives only through this callback. Error and cancel both report "Pay"
            // false with "{}", so the game cannot tell them apart.
            R2GoogleIabApi.doIabPay(QYMainActivity.mQYMainActivity, productid, sid, uid, actorid, extranData, cno, new GoogleIabCallback<GoogleIabResult>() {

                public void onSuccess(GoogleIabResult rst) {

                    String mSku = rst.getSku();

                    ToolActivity.Logger("sdk callback : onPayResult");
                    // Reports success only when a SKU comes back.
                    if (mSku != null) {
                        QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, "{}");
                    } else {
                        QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, "{}");
                    }
                }

                public void onError(GoogleIabError err) {
                    QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, "{}");
                }

                public void onCancel() {
                    QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, "{}");
                }
            });

        } catch (Exception e) {
            ToolActivity.Logger(String.format("请求支付发生错误：%s", e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    /**
     * No "LogoutCallBack" is ever sent by this class, because this method does nothing.
     */
    @Override
    public void Logout(String jsonStr) {

    }

    @Override
    public void SetUserListener() {

    }

    @Override
    public String UploadUserData(String jsonStr) {

        try {
            ToolActivity.Logger("上报角色信息");
            JSONObject item = new JSONObject(jsonStr);

            String serverid = item.getString("SID");
            String roleid = item.getString("ActorID");
            String rolename = item.getString("ActorName");

            // Only SID, ActorID and ActorName are reported; any other fields in the JSON are
            // ignored, and the method returns an empty string either way.
            R2SDKAPI.getInstance(QYMainActivity.mQYMainActivity).reportInvitation(QYMainActivity.mQYMainActivity, serverid, roleid, rolename);

        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
            ToolActivity.Logger(String.format("UploadUserData ERROR：%s", e.toString()));
        }

        return "";
    }


    //管理界面
    public void LaunchAccountManagement() {

        String open_source_in = "in";

        // The callback only logs the result code, so nothing is sent back to the game.
        R2SDKAPI.getInstance(QYMainActivity.mQYMainActivity.getBaseContext()).launchAccountManagementUI(QYMainActivity.mQYMainActivity, open_source_in, new AcctCallback() {

            @Override
            public void onCompleted(int code, String msg) {
                ToolActivity.Logger("callback code = " + code);
            }
        });

    }

    //帮助中心
    public void ShowHelpshift() {

        ArrayList<String> issueTags = new ArrayList<String>();

        issueTags.add("vip5");

        HashMap<String, Object> userData = new HashMap<String, Object>();

        userData.put("rolename", "sdk");
        userData.put("rolelevel", "100");
        userData.put("serverid", "s1");
    }

    //分享和邀请功能
    public void ShareGame(String jsonStr) {
        try {
            JSONObject item = new JSONObject(jsonStr);
            String serverid = item.getString("SID");
            String roleid = item.getString("ActorID");
            String rolename = item.getString("ActorName");
            // The area ID is always empty and the share callback ignores its result, so the game
            // hears back only if parsing or starting the share throws.
            String areaId = "";

            R2SDKAPI.getInstance(QYMainActivity.mQYMainActivity).share(QYMainActivity.mQYMainActivity, serverid, roleid, rolename, areaId, new R2APICallback<Void>() {

                @Override
                public void onCompleted(int code, String msg, Void t) {

                }
            });
        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
            ToolActivity.Logger(String.format("ShareGame ERROR：%s", e.toString()));
        }

    }

    @Override
    public String ExecCmd(String funcName, String jsonStr) {

        // Three extra commands are dispatched here by name. Every path returns null, and only
        // unknown names are logged.
        switch (funcName) {

            case "Destory":
                return null;
            case "Exit":
                return null;
            case "LaunchAccountManagement":
                LaunchAccountManagement();
                return null;
            case "ShowHelpshift":
                ShowHelpshift();
                return null;
            case "ShareGame":
                ShareGame(jsonStr);
                return null;
            default:
                break;
        }

        ToolActivity.Logger("找不到ExecCmd：" + funcName);

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ToolActivity.Logger("调用一次初始化");

        // Because m_initFlag is still 0 on the first call, this method sends the "DoInit" success
        // callback itself and then sets the flag.
        R2SDKAPI.getInstance(QYMainActivity.mQYMainActivity).init();

        ToolActivity.Logger("sdk callback : onInitSuccess");
        m_isSDKInitSuccess = true;
        if (m_initFlag == 0) {
            QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
        }
        m_initFlag = 1;

        //Sdk事件打点初始化
        ToolActivity.Logger("SDK事件打点初始化");
        R2TrackApi.getInstance().init(QYMainActivity.mQYMainActivity, null);
    }

    /**
     * This hook and the later lifecycle hooks other than onResume and onPause do nothing in this
     * class.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume() {

        ToolActivity.Logger("调用R2TrackApi.getInstance().onResume");
        // A new, empty TrackEvent is created for every resume, and the same happens in onPause.
        R2TrackApi.getInstance().onResume(QYMainActivity.mQYMainActivity, new TrackEvent());

    }

    @Override
    public void onPause() {

        ToolActivity.Logger("调用R2TrackApi.getInstance().onPause");
        R2TrackApi.getInstance().onPause(QYMainActivity.mQYMainActivity, new TrackEvent());
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key events unhandled here.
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

}
