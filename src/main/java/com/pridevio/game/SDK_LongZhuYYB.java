/*
 * Connects the game layer to the QY SDK for one channel. The game's calls (Login, Pay, Logout,
 * UploadUserData) are passed to QYSDKManager, and the activity lifecycle hooks are forwarded so
 * the SDK can follow the activity. Results come back later as EventBus events, which
 * onMessageEvent turns into DoCallBack calls named Login, Logout or Pay with JSON payloads. The
 * class registers with EventBus in onCreate and unregisters in onDestroy, so it receives events
 * between those two calls. The shared QYSDKManager.isLogin flag stops a login from being reported
 * twice and is cleared on destroy.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.qiyao.qysdklib.QYSDKManager;
import com.qiyao.qysdklib.bean.EventResultItem;
import com.qiyao.qysdklib.bean.PayParamItem;
import com.qiyao.qysdklib.bean.PayResultItem;
import com.qiyao.qysdklib.callback.YSDKCallback;
import com.qiyao.qysdklib.common.EventParam;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SDK_LongZhuYYB implements SDK_Interface {

    @Override
    public void Login(String jsonStr) {
        //登录
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToolActivity.Logger("QYSDKManager.showLogin");
                QYSDKManager.showLogin(QYMainActivity.mContext);
            }
        }, 500);
    }

    @Override
    public void DoInit() {
        // Ends any existing SDK session before reporting init success, so each start begins logged
        // out.
        Logout("");
        QYMainActivity.mQYMainActivity.DoCallBack("DoInit", true, "");
    }

    @Override
    public void Pay(String jsonstr) {
        try {
            JSONObject info = new JSONObject(jsonstr);
            String payType = info.getString("payType");//支付类型
            // Any payType other than "yyb" goes to the other route. A missing payType or invalid
            // JSON throws and ends in the Error callback instead.
            if (payType.equals("yyb")) {
                _PayYYB(info);
            } else {
                _PayLongZhu(info);
            }
        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    private void _PayLongZhu(JSONObject info) {
        try {
            PayParamItem item = new PayParamItem();

            // Integer division drops the remainder: an Amount of 650 becomes fee 6 here, but 65 in
            // _PayYYB.
            int fee = info.getInt("Amount") / 100;
            ToolActivity.Logger("fee:" + fee);

            item.fee = "" + fee;//元
            // The goods text is Count placed directly before ItemName with no separator, for
            // example "10" and "Gold" give "10Gold".
            item.goods = info.getString("Count") + info.getString("ItemName");
            item.sid = info.getString("SID");
            item.attach = info.getString("CustomParam");


            // The YSDKCallback handles the SDK side. The pay result reaches the game later as a
            // pay event in onMessageEvent, not from this call.
            QYSDKManager.recharge(QYMainActivity.mContext,"7yw", item, new YSDKCallback(QYMainActivity.mContext));

        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());

        }
    }

    private void _PayYYB(JSONObject info) {
        try {
            PayParamItem item = new PayParamItem();

            // On this route SID is sent as zoneId. No goods or sid fields are set.
            item.zoneId = info.getString("SID");
            int fee = info.getInt("Amount") / 10;
            ToolActivity.Logger("fee:" + fee);
            item.fee = "" + fee;//角
            item.attach = info.getString("CustomParam");

            QYSDKManager.recharge(QYMainActivity.mContext,  "yyb", item, new YSDKCallback(QYMainActivity.mContext));

        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    @Override
    public void Logout(String jsonStr) {
        ToolActivity.Logger("longzhu logout");
        QYSDKManager.logout();
    }

    @Override
    public String UploadUserData(String jsonStr) {
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            // All four keys are read before the switch, so a missing ActorID, ActorName or SID
            // ends in the Error callback even for an _id that has no case.
            String _id = jobj.getString("_id");
            String ActorID = jobj.getString("ActorID");
            String ActorName = jobj.getString("ActorName");
            String SID = jobj.getString("SID");
            // Only "enterServer" causes a report. Any other _id is accepted and ignored, and the
            // method returns null in every case.
            switch (_id) {
                case "enterServer":
                    QYSDKManager.loginReport(QYMainActivity.mActivity, SID, ActorID, ActorName);
                    break;
            }

        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
        return null;
    }//UploadUserData


    @Override
    public String ExecCmd(String cmd, String jsonstr) {
        return null;
    }

    @Override
    public void SetUserListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ToolActivity.Logger("longzhuyyb  oncreate");
        // Registration must come first so that onMessageEvent receives SDK events, including any
        // raised while the SDK starts up below.
        EventBus.getDefault().register(this);//初始化EventBus

        QYSDKManager.init(QYMainActivity.mActivity, "28", "zzylsy");
        // The launch intent is passed in after init. Later intents arrive through onNewIntent.
        QYSDKManager.handleIntent(QYMainActivity.mActivity.getIntent());
        QYSDKManager.setUserListener(new YSDKCallback(QYMainActivity.mContext));
        QYSDKManager.setBuglyListener(new YSDKCallback(QYMainActivity.mContext));
    }

    @Override
    public void onResume() {
        QYSDKManager.onResume(QYMainActivity.mActivity);
    }

    @Override
    public void onPause() {
        QYSDKManager.onPause(QYMainActivity.mActivity);
    }

    @Override
    public void onStop() {
        QYSDKManager.onStop(QYMainActivity.mActivity);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
        QYSDKManager.onRestart(QYMainActivity.mActivity);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);//解除EventBus绑定
        // Clearing the flag lets the next successful login event report Login again, instead of
        // being skipped by the check in onMessageEvent.
        QYSDKManager.isLogin = false;
        QYSDKManager.onDestroy(QYMainActivity.mActivity);
    }


    @Override
    public void onNewIntent(Intent intent) {
        QYSDKManager.handleIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QYSDKManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    private void exitGame() {
        QYMainActivity.mActivity.finish();
        // The activity is finished and then the process is ended outright.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    QYMainActivity.mContext)
                    .setTitle("退出游戏")
                    .setMessage("您确定要退出游戏么?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    exitGame();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
            builder.show();
        }

        // Returns false in every case, including after the exit dialog has been shown.
        return false;
    }

    /**
     * ThreadMode.MAIN delivers each event on the main thread. Event types are matched one after
     * another, and an event with none of these types does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventParam event) {
        // 10003: 登录回调
        if (event.getType() == 10003) {
            EventResultItem result = (EventResultItem) event.getArgs();
            // A missing result object causes an early return, and the game gets no Login callback.
            if (null == result) {
                return;
            }
            if (result.isSucc) {
                ToolActivity.Logger("EventParam.EventType.LoginCallback succ1");
                UserLoginRet ret = new UserLoginRet();
                // The SDK fills ret with the stored login record. A non-zero ret.ret means the
                // record is not usable, so the session is logged out and the game hears nothing
                // from this event.
                QYSDKManager.getLoginRecord(ret);
                if (ret.ret != 0) {
                    QYSDKManager.logout();
                    return;
                } else {
                    ToolActivity.Logger("EventParam.EventType.LoginCallback succ2");
                    // The flag makes repeated success events within one session send a single
                    // Login callback.
                    if (false == QYSDKManager.isLogin) {
                        QYSDKManager.isLogin = true;

                        String openId = ret.open_id;
                        String accessToken;
                        accessToken = ret.getAccessToken();
                        String pf = ret.pf;
                        String pf_key = ret.pf_key;
                        String payToken = ret.getPayToken();
                        String loginType = "";
                        // Platform 1 maps to "qq" and 2 to "wechat". Any other value leaves
                        // loginType as an empty string.
                        if (ret.platform == 1) {
                            loginType = "qq";
                        } else if (ret.platform == 2) {
                            loginType = "wechat";
                        }

                        JSONObject loginRetParam = new JSONObject();
                        try {
                            loginRetParam.put("uid", openId);
                            loginRetParam.put("accessToken", accessToken);
                            loginRetParam.put("loginType", loginType);
                            loginRetParam.put("payToken", payToken);
                            loginRetParam.put("pf", pf);
                            loginRetParam.put("pf_key", pf_key);

                            // The payload is a JSON object with keys uid, accessToken, loginType,
                            // payToken, pf and pf_key.
                            QYMainActivity.mQYMainActivity.DoCallBack("Login", true, loginRetParam.toString());
                            ToolActivity.Logger("EventParam.EventType.LoginCallback succ3");
                        } catch (Exception e) {
                            QYMainActivity.mQYMainActivity.DoCallBack("Login", false, e.toString());
                            ToolActivity.Logger("EventParam.EventType.LoginCallback succ fail");
                        }
                    }
                }

            } else {
                ToolActivity.Logger("EventParam.EventType.LoginCallback fail");
                QYMainActivity.mQYMainActivity.DoCallBack("Login", false, "{}");
            }

        }
        // 10004: 登出回调
        if (event.getType() == 10004) {
            // This already runs on the main thread because of ThreadMode.MAIN, so posting through
            // runOnUiThread only defers the callback.
            QYMainActivity.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolActivity.Logger("EventParam.EventType.LogoutCallback");
                    QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
                }
            });


        }

        // 10005: 支付回调
        if (event.getType() == 10005) {

            EventResultItem result = (EventResultItem) event.getArgs();
            if (null == result) {
                return;
            }
            if (result.isSucc) {
                PayResultItem resultItem = ((PayResultItem) event.getArgs2());

                // If the pay succeeded but carries no PayResultItem, the game gets no Pay callback
                // at all. A failure always sends Pay false.
                if (null == resultItem) {
                    return;
                }

                QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, "{}");
            } else {
                QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, "{}");
            }
        }
        if (event.getType() == 10007) {
            ToolActivity.Logger("EventParam.EventType.ShowDiffLogin");
            /**
             * 提示用户异账号登录
             */
            showDiffLogin();
        }
        if (event.getType() == 10008) {
            ToolActivity.Logger("EventParam.EventType.Login");
            // The event's args are cast to ePlatform. An argument of any other type throws
            // ClassCastException here.
            YSDKApi.login((ePlatform) event.getArgs());
        }

    }

    private void showDiffLogin() {
        QYMainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(QYMainActivity.mActivity);
                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");

                // switchUser(false) keeps the local account. If the switch fails, the user is
                // logged out.
                builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(QYMainActivity.mActivity, "选择使用本地账号", Toast.LENGTH_SHORT).show();
                        if (!QYSDKManager.switchUser(false)) {
                            QYSDKManager.logout();
                        }
                    }
                });
                // switchUser(true) moves to the account that launched the game. If the switch
                // fails, the user is logged out.
                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(QYMainActivity.mActivity, "选择使用拉起账号", Toast.LENGTH_SHORT).show();
                        if (!QYSDKManager.switchUser(true)) {
                            QYSDKManager.logout();
                        }
                    }
                });
                builder.show();
            }
        });
    }

}
