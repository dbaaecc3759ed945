/*
 * Bridges the game's main activity to the Y61you SDK: login, payment, logout and role reporting
 * requests arrive as JSON strings and are forwarded to the SDK. The SDK's listener turns its
 * results back into QYMainActivity.DoCallBack calls named "LoginCallback", "Pay", "LogoutCallBack"
 * and "DoInit". onCreate has to run first, because it reads the app config, registers the listener
 * and starts SDK initialization. The "DoInit" result waits until both DoInit and the SDK's onInit
 * callback have happened, and is sent from whichever comes second; a DoInit after that reports
 * again. Exceptions thrown while forwarding a request are reported as an "Error" callback carrying
 * the exception text.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.y61you.y61youSdk.Y61youListener;
import com.y61you.y61youSdk.Y61youSDK;
import com.y61you.y61youSdk.you.param.PayParams;
import com.y61you.y61youSdk.you.param.UserExtraData;
import com.y61you.y61youSdk.you.verify.SDKToken;

import org.json.JSONObject;

public class SDK_HuAi implements SDK_Interface {

    /**
     * Read from the app config in onCreate and passed to wdInital; being static, the value is
     * shared by every instance.
     */
    private static String appId;
    private static String appKey;
    /**
     * Null until onLoginResult stores the SDK user ID, so role data uploaded before a login passes
     * null to setUserID.
     */
    private static String uId;
    float price = 1.0f;
    String orderID = null;
    String extension = null;
    EditText mEditText;
    /**
     * Set to true only by the SDK's onInit callback, and DoInit reports only after that callback,
     * so every "DoInit" callback this class sends reports true.
     */
    private boolean m_isSDKInitSuccess = false;
    /**
     * 0 until onInit runs, then 1 for good.
     */
    private int m_initFlag = 0;
    /**
     * Lets onInit know that the game is already waiting for the init result.
     */
    private boolean m_isDoInitCalled = false;

    @Override
    public void Login(String jsonStr) {
        ToolActivity.Logger("Login");
        try {

            // Only starts the SDK login flow; the outcome arrives later in the listener's
            // onLoginResult.
            Y61youSDK.getInstance().wdLogin();

        } catch (Exception e) {
            ToolActivity.Logger(String.format("登录发生错误：%s", e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    /**
     * Does nothing until onInit has set m_initFlag to 1; onInit then reports init itself. If
     * onInit fires first, it reports nothing and this call reports its result.
     */
    @Override
    public void DoInit() {
        ToolActivity.Logger("DoInit");
        m_isDoInitCalled = true;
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
            // A missing key, or a non-numeric value read with getInt, throws before wdPay is
            // reached, and the catch reports the request as "Error".
            JSONObject item = new JSONObject(jsonStr);

            PayParams params = new PayParams();

            // Amount arrives in hundredths and is divided with integer division, so 650 becomes 6
            // and the remainder is dropped.
            params.setPrice(item.getInt("Amount") / 100);
            params.setCoinNum(item.getInt("balance"));
            params.setRatio(item.getInt("Ratio"));
            params.setProductID(item.getString("ItemID"));
            params.setProductName(item.getString("ItemName"));
            // The balance text is joined directly to the item name, so balance "60" and name
            // "Gems" give "60Gems".
            params.setProductDesc(item.getString("balance") + item.getString("ItemName"));
            params.setBuyNum(1);
            params.setRoleID(item.getString("ActorID"));
            params.setRoleName(item.getString("ActorName"));
            params.setRoleLevel(item.getInt("ActorLevel"));
            params.setServerID(item.getString("SID"));
            params.setServerName(item.getString("ServerName"));
            params.setVip(item.getString("ActorVip"));
            params.setExtension(item.getString("CustomParam"));
            params.setOrderID(item.getString("OrderId"));
            ToolActivity.Logger("价格后" + params.getPrice());
            ToolActivity.Logger("物品数量" + params.getBuyNum());
            // The payment result is not returned here; it comes back through the listener's
            // onPayResult.
            Y61youSDK.getInstance().wdPay(params, true);
        } catch (Exception e) {
            ToolActivity.Logger(String.format("请求支付发生错误：%s", e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    @Override
    public void Logout(String jsonStr) {

        ToolActivity.Logger("登出");

        try {
            // A new login starts immediately after the logout, so the player goes straight back
            // into the login flow. The SDK's onLogout callback separately reports
            // "LogoutCallBack".
            Y61youSDK.getInstance().wdLogout();
            ToolActivity.Logger("登出后再调用登录");
            Y61youSDK.getInstance().wdLogin();
        } catch (Exception e) {
            ToolActivity.Logger(String.format("登出发生错误：%s", e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }

    }

    @Override
    public void SetUserListener() {

    }

    @Override
    public String UploadUserData(String jsonStr) {
        try {
            ToolActivity.Logger("上报角色信息");
            JSONObject item = new JSONObject(jsonStr);

            UserExtraData uData = new UserExtraData();

            // DataType, RoleCreateTime and SID are read as ints, while ActorLevel is passed on as
            // text. A non-numeric value in an int field throws and is reported as "Error".
            uData.setDataType(item.getInt("DataType"));
            uData.setUserID(uId);
            uData.setRoleID(item.getString("ActorID"));
            uData.setRoleName(item.getString("ActorName"));
            uData.setRoleLevel(item.getString("ActorLevel"));
            uData.setRoleCTime(item.getInt("RoleCreateTime"));
            uData.setPayLevel(item.getString("vip"));
            uData.setServerID(item.getInt("SID"));
            uData.setServerName(item.getString("ServerName"));
            uData.setUserName(item.getString("username"));
            uData.setExtension("");

            Y61youSDK.getInstance().wdSubmitExtraData(uData);

        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
            ToolActivity.Logger(String.format("UploadUserData ERROR：%s", e.toString()));
        }

        // Returns an empty string whether the upload succeeded or failed.
        return "";
    }

    @Override
    public String ExecCmd(String funcName, String jsonStr) {
        // Every path returns null. The two known names return without logging, and any other name
        // is logged as not found.
        switch (funcName) {

            case "Destory":
                return null;
            case "Exit":
                return null;
            default:
                break;
        }

        ToolActivity.Logger("找不到ExecCmd：" + funcName);
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        appId = ToolActivity.GetAppConfig(QYMainActivity.mContext, "huai_appid", "获取不到huai_appid");
        appKey = ToolActivity.GetAppConfig(QYMainActivity.mContext, "huai_loginid", "获取不到huai_loginid");

        ToolActivity.Logger("shengshi_appid:" + appId + " shengshi_appkey:" + appKey);

        // The listener is registered before wdInital is called, so it is already in place when the
        // SDK reports init, login and payment results.
        Y61youSDK.getInstance().wdSetSdkListener(new Y61youListener() {

            @Override
            public void onResult(int requestCode, String data) {

                // Every request code falls to the default branch, so onResult ignores all results.
                switch (requestCode) {

                    default:
                        break;
                }
            }

            @Override
            public void onInit() {
                ToolActivity.Logger("sdk callback : onInitSuccess");
                m_isSDKInitSuccess = true;
                // Reports init only if DoInit has run and was not answered yet, then marks the
                // SDK as ready so a later DoInit reports it instead.
                if (m_initFlag == 0 && m_isDoInitCalled) {
                    QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
                }
                m_initFlag = 1;
            }

            @Override
            public void onLoginResult(SDKToken token) {
                ToolActivity.Logger("sdk callback : onLoginResult");
                try {
                    JSONObject json = new JSONObject();
                    // If any put throws, uId keeps its earlier value and "LoginCallback" reports
                    // failure with the exception text.
                    json.put("uid", token.getUserID());
                    json.put("userName", token.getSdkUsername());
                    json.put("token", token.getToken_61y());

                    uId = token.getUserID();

                    QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", true, json.toString());
                } catch (Exception e) {
                    QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback", false, e.toString());
                }
            }

            @Override
            public void onLogout() {
                try {
                    ToolActivity.Logger("sdk callback : onLogout");
                    QYMainActivity.mQYMainActivity.DoCallBack("LogoutCallBack", true, "{}");
                } catch (Exception e) {
                    QYMainActivity.mQYMainActivity.DoCallBack("LogoutCallBack", false, "{}");
                }
            }

            @Override
            public void onPayResult(String orderData) {
                ToolActivity.Logger("sdk callback : onPayResult");
                // Any non-null order data counts as success. The data itself is not forwarded, and
                // both outcomes send "{}".
                if (orderData != null) {
                    QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, "{}");
                } else {
                    QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, "{}");
                }
            }

            @Override
            public void onExit() {
                ToolActivity.Logger("sdk callback : onExit");
                ToolActivity.Logger("kill 进程了");
                // Finishes the main activity, then kills the process and exits the VM, so no app
                // code runs after this.
                QYMainActivity.mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });

        Y61youSDK.getInstance().wdInital(QYMainActivity.mActivity, true, appId, appKey);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ToolActivity.Logger("sdk callback : onNewIntent");
        // Each hook from here through onActivityResult logs and then forwards to the matching
        // Y61you method, passing the main activity where the SDK takes one.
        Y61youSDK.getInstance().wdonNewIntent(intent);
    }

    @Override
    public void onResume() {
        ToolActivity.Logger("sdk callback : onResume");
        Y61youSDK.getInstance().wdonResume(QYMainActivity.mActivity);
    }

    @Override
    public void onPause() {
        ToolActivity.Logger("sdk callback : onPause");
        Y61youSDK.getInstance().wdonPause(QYMainActivity.mActivity);
    }

    @Override
    public void onStop() {
        ToolActivity.Logger("sdk callback : onStop");
        Y61youSDK.getInstance().wdonStop(QYMainActivity.mActivity);
    }

    @Override
    public void onStart() {
        ToolActivity.Logger("sdk callback : onStart");
        Y61youSDK.getInstance().wdonStart(QYMainActivity.mActivity);
    }

    @Override
    public void onRestart() {
        ToolActivity.Logger("sdk callback : onRestart");
        Y61youSDK.getInstance().wdonRestart(QYMainActivity.mActivity);
    }

    @Override
    public void onDestroy() {
        ToolActivity.Logger("sdk callback : onDestroy");
        Y61youSDK.getInstance().wdonDestroy(QYMainActivity.mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ToolActivity.Logger("sdk callback : onActivityResult");
        Y61youSDK.getInstance().wdonActivityResult(requestCode, resultCode, data);
    }

    /**
     * This and the remaining hooks do nothing, so the SDK receives no configuration, permission,
     * key, back-press, saved-state or focus events.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
