/*
 * Connects the game to the SGameUniteSDK channel and also opens the SDK's web page on request.
 * onCreate registers the SDK with the app id and key from app config and installs a callback that
 * records each login result. Login, Pay, Logout, UploadUserData and ExecCmd turn the game's
 * strings into SDK calls. Results and errors go back through
 * QYMainActivity.mQYMainActivity.DoCallBack as a tag, a success flag and a payload string. The
 * static fields are shared: loginFinish writes uid and Pay reads it, so a login must finish before
 * a payment carries a user id.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import com.sgame.loginsdk.UcActivity;
import com.sgame.unitesdk.SDKInterface;
import com.sgame.unitesdk.SGameUniteSDK;

import org.json.JSONObject;

/**
 * 渠道SDKManager
 * SDK_ShengShi UC 代理渠道
 */
public class SDK_ShengShi_New implements SDK_Interface {
    // 存储共享信息
    private static String uid;
    /**
     * Like uid, token and account are static, so every instance sees what the latest loginFinish
     * wrote; all are null until then.
     */
    private static String token;
    private static String account;
    private static String appId;
    private static String appKey;

    @Override
    public void Login(String param) {
        // Only opens the SDK login view and ignores param; the result arrives later through
        // loginFinish in the callback set in onCreate.
        SGameUniteSDK.showLoginView(QYMainActivity.mActivity);
    }

    @Override
    public void DoInit() {
        // Reports success at once with an empty payload; the SDK is set up in onCreate, not here.
        QYMainActivity.mQYMainActivity.DoCallBack("DoInit", true, "");
    }

    //购买道具
    public void Pay(String jsonString) {
        JSONObject item = null;
        try {
            // Every key read below is required: a missing key or wrong type throws, the catch
            // handles it, and no payment starts.
            item = new JSONObject(jsonString);
            // getInt accepts a number or a numeric string and truncates it, so 6.9 or "6.9" both
            // become 6.
            int amount = item.getInt("Amount");// 价格
            String count = item.getString("Count");// 数量
            String productName = item.getString("ItemName");// 计费点名称
            // The integer under "Ratio" is the value passed to showPayment as productId.
            int productId = item.getInt("Ratio");// 兑换比例
            String extrasParams = item.getString("CustomParam");// 支付参数，游戏自定义透传给后台的参数

            String actorId = item.getString("ActorID");
            String zoneId = item.getString("SID");
            String actorLevel = item.getString("ActorLevel");
            String actorVip = item.getString("ActorVip");
            // The order id is the current time in milliseconds as text, so 1234567890123 becomes
            // "1234567890123".
            String cpOrderId = System.currentTimeMillis() + "";

            String cpExpand = item.getString("CustomParam");// 支付参数，游戏自定义透传给后台的参数

            // uid comes from loginFinish and is null until a login has finished.
            SGameUniteSDK.showPayment(QYMainActivity.mActivity,
                    amount, productId, productName, uid,
                    actorId, zoneId, actorLevel, actorVip,
                    cpOrderId, cpExpand);
        } catch (Exception e) {
            // The failure is logged and reported under "Error" with the exception text, so the
            // exception never reaches the caller.
            ToolActivity.Logger(String.format("请求支付发生错误：%s", e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
            return;
        }
    }

    public void Logout(String param) {
        // Only asks the SDK to log out; "LogoutCallBack" comes from the SDK's logout callback in
        // onCreate, not from here.
        SGameUniteSDK.logout();
    }

    @Override
    public String UploadUserData(String param) {
        try {
            JSONObject item = new JSONObject(param);
            // The keys are ActorID, ActorName, ActorLevel, zoneId, ServerName and RoleCreateTime;
            // only zoneId starts lowercase, so senders must match this exact mix or the upload is
            // skipped and "Error" is sent.
            String actorId = item.getString("ActorID");
            String actorName = item.getString("ActorName");
            String actorLevel = item.getString("ActorLevel");
            String zoneId = item.getString("zoneId");
            String serverName = item.getString("ServerName");
            String roleCreateTime = item.getString("RoleCreateTime");
            SGameUniteSDK.setRoleData(QYMainActivity.mActivity, actorId, actorName, actorLevel, zoneId, serverName, roleCreateTime);
        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
            ToolActivity.Logger(String.format("UploadUserData ERROR：%s", e.toString()));
        }
        // Returns an empty string either way; a failure shows only through the "Error" callback
        // and the log.
        return "";
    }

    @Override
    public void SetUserListener() {

    }

    @Override
    public String ExecCmd(String cmd, String param) {
        // A switch on a null String throws NullPointerException, which is not caught here. Every
        // branch returns null: only "startShengShiWebActivity" acts, "Destory" and "Exit" are
        // accepted and ignored, and unknown names are logged.
        switch (cmd) {
            case "startShengShiWebActivity":
                startShengShiWebActivity();
                return null;
            case "Destory":
                return null;
            case "Exit":
                return null;
            default:
                ToolActivity.Logger("找不到ExecCmd：" + cmd);
                return null;
        }
    }

    /**
     * Opens the SDK's web activity over the shared main activity; the game reaches it through
     * ExecCmd with "startShengShiWebActivity".
     */
    public void startShengShiWebActivity() {
        //进入H5活动页面
        UcActivity.startWebActivity(QYMainActivity.mActivity);
    }

    // 设置接口回调
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The SDK's own onCreate runs before init, and init then gets the id and key read just
        // below.
        SGameUniteSDK.onCreate(QYMainActivity.mActivity);

        // 初始化
        appId = ToolActivity.GetAppConfig(QYMainActivity.mContext, "shengshi_appid", "获取不到shengshiappid");
        appKey = ToolActivity.GetAppConfig(QYMainActivity.mContext, "shengshi_appkey", "获取不到shengshi_appkey");
        // Only appId is logged; appKey stays out of the log.
        ToolActivity.Logger("shengshi_appid:" + appId);
        SGameUniteSDK.init(QYMainActivity.mActivity, appId, appKey, new SDKInterface.SDKCallback() {
            @Override
            public void logout() {
                // 在这里执行登出的处理逻辑
                QYMainActivity.mQYMainActivity.DoCallBack("LogoutCallBack", true, "{}");

            }

            @Override
            public void loginFinish(String loginUid, String loginToken, String loginAccount) {
                // The static fields are written before the JSON is built, so Pay can use uid even
                // if building the reply fails.
                uid = loginUid;
                token = loginToken;
                account = loginAccount;
                // 登陆成功，把token发到服务器验证即可知道是真的登陆成功还是失败
                try {

                    // The payload looks like {"uid":...,"token":...,"account":...}; org.json drops
                    // a key whose value is null, so a null field leaves its key out.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", uid);
                    jsonObject.put("token", token);
                    jsonObject.put("account", account);
                    QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", true, jsonObject.toString());
                } catch (Exception e) {
                    // Sent under the same tag, with success false and the exception text in place
                    // of JSON.
                    QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", false, e.toString());
                }
            }
        });
    }

    @Override
    public void onResume() {
        // This and the following hooks forward the event unchanged to the SDK with the shared main
        // activity; the empty hooks below pass nothing on.
        SGameUniteSDK.onResume(QYMainActivity.mActivity);
    }

    @Override
    public void onPause() {
        SGameUniteSDK.onPause(QYMainActivity.mActivity);
    }

    @Override
    public void onStop() {
        SGameUniteSDK.onStop(QYMainActivity.mActivity);
    }

    @Override
    public void onStart() {
        SGameUniteSDK.onStart(QYMainActivity.mActivity);
    }

    @Override
    public void onRestart() {
        SGameUniteSDK.onRestart(QYMainActivity.mActivity);
    }

    @Override
    public void onDestroy() {
        SGameUniteSDK.onDestroy(QYMainActivity.mActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SGameUniteSDK.onNewIntent(QYMainActivity.mActivity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SGameUniteSDK.onActivityResult(QYMainActivity.mActivity, requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 系统按下返回键时调用
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 后按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key asks the SDK for an exit confirmation; other keys do nothing here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SGameUniteSDK.onExit(QYMainActivity.mActivity, new SDKInterface.SDKExitCallback() {
                @Override
                public void onExit(boolean confirmed) {
                    if (confirmed) {
                        // The game exits only on confirmation; a cancel leaves it running.
                        exitGame();
                    }
                }
            });
        }
        // Returns false for every key, including back, whether or not the exit dialog was shown.
        return false;
    }

    /**
     * 退出游戏
     */
    private void exitGame() {
        // Finishes the main activity and then ends the whole process, so nothing after this call
        // runs.
        QYMainActivity.mActivity.finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        SGameUniteSDK.onWindowFocusChanged(QYMainActivity.mActivity, hasFocus);
    }
}
