/*
 * Connects the game's SDK_Interface calls to the QuickSDK singletons. onCreate reads the product
 * code and key from app config and registers the init, login, logout, switch-account, pay and exit
 * notifiers. It then starts init at once, or after a permission request. Game requests such as
 * Login, Pay, Logout and UploadUserData go to User or Payment, and any exception thrown on the
 * spot is reported as an "Error" callback. Results arrive later through the notifiers, which
 * report to QYMainActivity.DoCallBack by event name. The init notifier and DoInit share
 * m_isSDKInitSuccess, m_initFlag and m_isDoInitCalled, so the "DoInit" result is delivered
 * whichever of the two happens first.
 */
package com.pridevio.game;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class SDK_LingXiang implements SDK_Interface {

    /**
     * Static; set in onCreate from app config and read again by onRequestPermissionsResult when
     * init has to wait for the permission dialog.
     */
    private static String productCode;
    private static String productKey;
    /**
     * Result of the most recent init notifier callback; DoInit passes this value on when init has
     * already finished.
     */
    private boolean m_isSDKInitSuccess = false;
    /**
     * Becomes 1 after the first init success (2 after a failure), so the init notifier fires the
     * "DoInit" callback at most once, and only when DoInit has asked; otherwise DoInit reports it
     * once the init result is known.
     */
    private int m_initFlag = 0;
    /**
     * Set by DoInit so that an init result arriving later is forwarded by the notifier; before
     * DoInit is called, the notifier only records the result.
     */
    private boolean m_isDoInitCalled = false;


    /**
     * Opens the SDK login flow; the outcome comes later through the login notifier registered in
     * onCreate, and only an exception thrown right here is reported as "Error".
     */
    @Override
    public void Login(String jsonStr) {
        ToolActivity.Logger("执行Login登录");
        try {
            User.getInstance().login(QYMainActivity.mActivity);
        } catch (Exception e) {
            ToolActivity.Logger(String.format("登录发生错误：%s",e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
        }

    }

    @Override
    public void DoInit() {
        ToolActivity.Logger("DoInit");
        // Marks that the game is waiting for the init result: while m_initFlag is still 0 the init
        // notifier sends "DoInit" when the result arrives, otherwise the stored result is sent
        // below.
        m_isDoInitCalled = true;
        // 仅在SDK已完成初始化后才回调
        if (m_initFlag != 0) {
            try {
                QYMainActivity.mQYMainActivity.DoCallBack("DoInit",m_isSDKInitSuccess,"");
            } catch (Exception e) {
                ToolActivity.Logger(String.format("初始化发生错误：%s",e.toString()));
                QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
            }
        }
    }

    /**
     * Builds role and order info from the game's JSON and opens SDK payment; a missing key makes
     * getString or getInt throw, which is reported as "Error", and no payment starts.
     */
    @Override
    public void Pay(String jsonStr) {
        try {
            ToolActivity.Logger("执行Pay支付");
            JSONObject jsonObj = new JSONObject(jsonStr);
            //设置角色信息
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(jsonObj.getString("SID"));
            roleInfo.setServerName(jsonObj.getString("ServerName"));
            roleInfo.setGameRoleName(jsonObj.getString("ActorName"));
            roleInfo.setGameRoleID(jsonObj.getString("ActorID"));
            roleInfo.setGameUserLevel(jsonObj.getString("ActorLevel"));
            roleInfo.setVipLevel(jsonObj.getString("ActorVip"));
            roleInfo.setGameBalance(jsonObj.getString("balance"));
            roleInfo.setPartyName(jsonObj.getString("PartyName"));
            roleInfo.setRoleCreateTime("1111111111");
            //设置支付提交信息
            OrderInfo orderInfo = new OrderInfo();
            // The CP order id is the current epoch time in milliseconds, written as a decimal
            // string.
            orderInfo.setCpOrderID(System.currentTimeMillis() + "");
            orderInfo.setGoodsName(jsonObj.getString("ItemName"));
            orderInfo.setCount(1);
            // Amount is integer-divided by 100, so any remainder is dropped: 650 gives 6 and 99
            // gives 0. The same value is used for price below.
            orderInfo.setAmount((jsonObj.getInt("Amount")/100));
            orderInfo.setGoodsID(jsonObj.getString("ItemID"));
            // The description is the balance string followed directly by the item name, with no
            // separator.
            orderInfo.setGoodsDesc(jsonObj.getString("balance") + jsonObj.getString("ItemName"));
            orderInfo.setPrice((jsonObj.getInt("Amount")/100));
            orderInfo.setExtrasParams(jsonObj.getString("CustomParam"));
            Payment.getInstance().pay(QYMainActivity.mActivity, orderInfo, roleInfo);

        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
            ToolActivity.Logger(String.format("Pay ERROR：%s",e.toString()));
        }
    }

    /**
     * Asks the SDK to log out; the "Logout" callback comes from the logout notifier, which reports
     * only success.
     */
    @Override
    public void Logout(String jsonStr) {

        ToolActivity.Logger("执行Logout登出");
        try {
            User.getInstance().logout(QYMainActivity.mActivity);
        } catch (Exception e) {
            ToolActivity.Logger(String.format("登出发生错误：%s",e.toString()));
            QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
        }
    }

    /**
     * Sends role data to the SDK and always returns an empty string; a parse or SDK exception is
     * reported as an "Error" callback instead of through the return value.
     */
    @Override
    public String UploadUserData(String jsonStr) {
        try {
            ToolActivity.Logger("执行UploadUserData上报");
            JSONObject jsonObj = new JSONObject(jsonStr);
            //设置角色信息
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(jsonObj.getString("SID"));
            roleInfo.setServerName(jsonObj.getString("ServerName"));
            roleInfo.setGameRoleName(jsonObj.getString("ActorName"));
            roleInfo.setGameRoleID(jsonObj.getString("ActorID"));
            roleInfo.setGameBalance(jsonObj.getString("balance"));
            // Unlike Pay, the VIP level is read from "vip" here, and the JSON must also hold
            // RoleCreateTime, PartyId, RolePower, ProfessionId and Profession, or getString
            // throws.
            roleInfo.setVipLevel(jsonObj.getString("vip"));
            roleInfo.setGameUserLevel(jsonObj.getString("ActorLevel"));
            roleInfo.setPartyName(jsonObj.getString("PartyName"));
            roleInfo.setRoleCreateTime(jsonObj.getString("RoleCreateTime"));
            roleInfo.setPartyId(jsonObj.getString("PartyId"));
            // Gender and the party-role fields are sent as empty strings, and the friend list as
            // fixed text.
            roleInfo.setGameRoleGender("");
            roleInfo.setGameRolePower(jsonObj.getString("RolePower"));
            roleInfo.setPartyRoleId("");
            roleInfo.setPartyRoleName("");
            roleInfo.setProfessionId(jsonObj.getString("ProfessionId"));
            roleInfo.setProfession(jsonObj.getString("Profession"));
            roleInfo.setFriendlist("无");
            // DataType 2 marks role creation (third argument true), while 1, 3 and 4 send an
            // update with false. Any other value builds the role info but uploads nothing. getInt
            // is read again for each comparison.
            if (jsonObj.getInt("DataType") == 2) { //创建角色
                ToolActivity.Logger("创建角色上报");
                User.getInstance().setGameRoleInfo(QYMainActivity.mActivity, roleInfo, true);
            } else if (jsonObj.getInt("DataType") == 1||jsonObj.getInt("DataType") == 3||jsonObj.getInt("DataType") == 4) {
                ToolActivity.Logger("其他情况上报");
                User.getInstance().setGameRoleInfo(QYMainActivity.mActivity, roleInfo, false);
            }
        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
            ToolActivity.Logger(String.format("UploadUserData ERROR：%s",e.toString()));
        }

        return "";
    }

    /**
     * Does nothing; all SDK notifiers are registered in onCreate.
     */
    @Override
    public void SetUserListener() {

    }

    /**
     * Recognises "Destory" and "Exit" without acting on them and logs any other name; every path
     * returns null.
     */
    @Override
    public String ExecCmd(String cmdName, String jsonStr) {

        switch (cmdName) {

            case "Destory":

                return null;
            case "Exit":

                return null;
            default:
                ToolActivity.Logger("找不到ExecCmd：" + cmdName);
                break;

        }

        return null;
    }

    /**
     * Reads config, registers every notifier, then starts init or defers it to
     * onRequestPermissionsResult; Sdk.onCreate runs last on every path, including after an
     * exception.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ToolActivity.Logger("执行OnCreate");
        productCode = ToolActivity.GetAppConfig(QYMainActivity.mContext, "lingxiang_productCode", "获取不到productCode");
        productKey = ToolActivity.GetAppConfig(QYMainActivity.mContext, "lingxiang_productKey", "获取不到productKey");
        ToolActivity.Logger("productCode" + productCode);
        try {

            ToolActivity.Logger("执行DoInit初始化");

            // Both permission states are read before the notifiers are registered; together they
            // decide further down whether init runs now.
            int phoneStatePermission = ContextCompat.checkSelfPermission(QYMainActivity.mActivity, Manifest.permission.READ_PHONE_STATE);
            int storagePermission = ContextCompat.checkSelfPermission(QYMainActivity.mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Notifiers are registered either way. Init is called here only when both permissions
            // are already granted. Otherwise the permissions are requested and init happens later
            // in onRequestPermissionsResult.
                // 初始化回调设置
                QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        ToolActivity.Logger("初始化成功");
                        m_isSDKInitSuccess = true;
                        // "DoInit" is sent only for the first init result, and only if DoInit has
                        // already been called; the flag is updated afterwards in either case.
                        if (m_initFlag == 0 && m_isDoInitCalled) {

                            QYMainActivity.mQYMainActivity.DoCallBack("DoInit",m_isSDKInitSuccess,"");
                        }

                        m_initFlag = 1;
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        ToolActivity.Logger("初始化失败");
                        m_isSDKInitSuccess = false;
                        if (m_initFlag == 0 && m_isDoInitCalled) {
                            QYMainActivity.mQYMainActivity.DoCallBack("DoInit",m_isSDKInitSuccess,"");
                        }
                        m_initFlag = 2;
                    }


                });

                // 登录回调设置
                QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        ToolActivity.Logger("登录成功");
                        ToolActivity.Logger("登录成功 uid:" + userInfo.getUID());

                        // The success payload carries token, userName and uid; if building it
                        // throws, "LoginCallback" is sent with success false and the exception
                        // text.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("token", userInfo.getToken());
                            json.put("userName",userInfo.getUserName());
                            json.put("uid",userInfo.getUID());
                            QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",true,json.toString());
                        } catch (Exception e) {
                            ToolActivity.Logger(e.toString());
                            QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",false,e.toString());
                        }

                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        ToolActivity.Logger("登录失败");
                        ToolActivity.Logger("message:" + message + "  trace:" + trace);
                        // A login failure (or cancel) is reported under "Login", not "LoginCallback",
                        // with an empty payload.
                        QYMainActivity.mQYMainActivity.DoCallBack("Login",false,"");
                    }

                    @Override
                    public void onCancel() {
                        ToolActivity.Logger("登录取消");
                        QYMainActivity.mQYMainActivity.DoCallBack("Login",false,"");
                    }

                });


                // 注销
                QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        ToolActivity.Logger("注销成功  ");
                        // Payload is an empty JSON object.
                        QYMainActivity.mQYMainActivity.DoCallBack("Logout",true,"{}");
                    }

                    // A failed logout sends no callback, so the game gets no reply in that case.
                    @Override
                    public void onFailed(String message, String trace) {
                    }
                });

                // 切换账号
                QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onFailed(String message, String trace) {
                        // 切换账号失败
                        ToolActivity.Logger("切换失败");
                        // Account switching reports through the "Login" event; on failure or
                        // cancel the payload is a fixed message instead of JSON.
                        QYMainActivity.mQYMainActivity.DoCallBack("Login",false,"切换账号失败");
                    }

                    @Override
                    public void onSuccess(UserInfo userinfo) {
                        // 切换账号成功
                        JSONObject json = new JSONObject();
                        try {
                            ToolActivity.Logger("切换成功");
                            // The switch-success JSON carries token and uid but, unlike
                            // "LoginCallback", no userName.
                            json.put("token", userinfo.getToken());
                            json.put("uid",userinfo.getUID());
                            QYMainActivity.mQYMainActivity.DoCallBack("Login",true,json.toString());
                        } catch (Exception e) {
                            ToolActivity.Logger(e.toString());
                            QYMainActivity.mQYMainActivity.DoCallBack("Login",false,e.toString());
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 切换取消
                        ToolActivity.Logger("切换取消");
                        QYMainActivity.mQYMainActivity.DoCallBack("Login",false,"切换账号取消");
                    }
                });


                // 支付回调
                QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        ToolActivity.Logger("支付成功");
                        ToolActivity.Logger("sdkOrderID" + sdkOrderID);
                        ToolActivity.Logger("cpOrderID" + cpOrderID);

                        // Pay results carry only a fixed message; the SDK and CP order ids are
                        // logged but not passed to the game.
                        QYMainActivity.mQYMainActivity.DoCallBack("Pay",true,"支付成功");
                    }

                    @Override
                    public void onFailed(String cpOrderID, String message, String trace) {
                        ToolActivity.Logger("支付失败");
                        ToolActivity.Logger("message" + message);
                        ToolActivity.Logger("cpOrderID" + cpOrderID);
                        ToolActivity.Logger("trace" + trace);
                        QYMainActivity.mQYMainActivity.DoCallBack("Pay",false,"支付失败");
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        ToolActivity.Logger("支付取消");
                        ToolActivity.Logger("cpOrderID" + cpOrderID);
                        QYMainActivity.mQYMainActivity.DoCallBack("Pay",false,"取消支付");
                    }
                });

                QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        ToolActivity.Logger("sdk callback : onExit");
                        ToolActivity.Logger("kill 进程了");
                        // After the SDK exit call and finishing the activity, the process is
                        // killed and System.exit(0) follows.
                        Sdk.getInstance().exit(QYMainActivity.mQYMainActivity);
                        QYMainActivity.mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        // 退出失败
                    }

                });


            // Init runs now only when both checks report granted; otherwise both permissions are
            // requested with request code 1, and onRequestPermissionsResult starts init.
            if (phoneStatePermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
                ToolActivity.Logger("有 则执行初始化");
                Sdk.getInstance().init(QYMainActivity.mActivity, productCode, productKey);
                ToolActivity.Logger("执行Sdk.getInstance().init");

                ToolActivity.Logger("执行初始化了");
            } else {
                //没有 则 请求授权
                ToolActivity.Logger(" 申请权限  权限数组");
                ActivityCompat.requestPermissions(QYMainActivity.mActivity, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);

            }

        } catch (Exception e) {
            // Any exception during setup, including one from a notifier registration or from init,
            // falls back to requesting the permissions, which then leads to init in
            // onRequestPermissionsResult.
            ToolActivity.Logger("异常  继续申请    ");
            ActivityCompat.requestPermissions(QYMainActivity.mActivity, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
        ToolActivity.Logger("执行OnCreate前");
        // Outside the try block, so it runs after init or after the permission request on every
        // path.
        Sdk.getInstance().onCreate(QYMainActivity.mActivity);
        ToolActivity.Logger("执行OnCreate完成");

    }

    /**
     * This hook and the ones below log and forward to the matching Sdk method with the main
     * activity; onNewIntent passes only the intent.
     */
    @Override
    public void onResume() {
        ToolActivity.Logger("sdk callback : onResume");
        Sdk.getInstance().onResume(QYMainActivity.mActivity);

    }

    @Override
    public void onPause() {
        ToolActivity.Logger("sdk callback : onPause");
        Sdk.getInstance().onPause(QYMainActivity.mActivity);

    }

    @Override
    public void onStop() {
        ToolActivity.Logger("sdk callback : onStop");
        Sdk.getInstance().onStop(QYMainActivity.mActivity);
    }

    @Override
    public void onStart() {
        ToolActivity.Logger("sdk callback : onStart");
        Sdk.getInstance().onStart(QYMainActivity.mActivity);
    }

    @Override
    public void onRestart() {
        ToolActivity.Logger("sdk callback : onRestart");
        Sdk.getInstance().onRestart(QYMainActivity.mActivity);
    }

    @Override
    public void onDestroy() {
        ToolActivity.Logger("sdk callback : onDestroy");
        Sdk.getInstance().onDestroy(QYMainActivity.mActivity);
    }


    @Override
    public void onNewIntent(Intent intent) {
        ToolActivity.Logger("sdk callback : onNewIntent");
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ToolActivity.Logger("sdk callback : onActivityResult");
        Sdk.getInstance().onActivityResult(QYMainActivity.mActivity, requestCode, resultCode, data);
    }

    /**
     * Configuration, state save and restore, back key, key-down and focus events are not forwarded
     * to the SDK.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Starts init for any request code and any grant result, since both branches make the same
     * call; only grantResults[0] is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 权限通过
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Sdk.getInstance().init(QYMainActivity.mActivity, productCode, productKey);
        } else {
            Sdk.getInstance().init(QYMainActivity.mActivity, productCode, productKey);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Returns false, so the key event is not consumed here.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
