/*
 * Bridges the game's main activity to a web-view login and payment SDK. The game calls Login, Pay,
 * Logout, UploadUserData and DoInit, and the SDK's results come back later as EventBus events that
 * onMessageEvent turns into QYMainActivity.DoCallBack calls carrying a name, a success flag and a
 * string payload. onCreate must run first: it copies the activity and context from
 * QYMainActivity's static fields, registers for events and starts a login, while onDestroy
 * unregisters and removes the floating menu. Settings come from the LGCFG.json asset, parsed once
 * and cached by GetLZConfig. The floating logo menu is shown after a successful login and hidden
 * after logout.
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.qiyao.webviewsdklib.WebViewSDK;
import com.qiyao.webviewsdklib.common.EventParam;
import com.qiyao.webviewsdklib.common.PayResult;
import com.qiyao.webviewsdklib.floatmenu.FloatLogoMenu;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SDK_LongZhu implements SDK_Interface {
    /**
     * Never changed in this class, so DoInit always reports success with "0".
     */
    private int iniStatus = 0;
    private Context mContext = null;
    private Activity mActivity = null;
    private QYMainActivity mQYMainActivity = null;
    /**
     * Parsed LGCFG.json, null until the first GetLZConfig call. It stays null if reading or
     * parsing fails, so each later lookup retries the read.
     */
    private JSONObject _LZCfg;


    /**
     * Runs on the main thread because of ThreadMode.MAIN. The three type checks are separate ifs,
     * and an event of any other type is ignored. A null payload is reported as a failed
     * LoginCallback or PayCallback with an empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventParam event) {
        //登录回调
        if (event.getType() == 10006) {
            String userInfoStr = (String) event.getArgs();
            if (null != userInfoStr) {
                // Shows the float menu before reporting the login. The first login builds the menu
                // and later logins re-show the same instance.
                this.showFloat();

                ToolActivity.Logger("登录回调");
                try {
                    // If DoCallBack throws, the exception text is sent back to the game as an
                    // Error callback instead.
                    mQYMainActivity.DoCallBack("LoginCallback",true,userInfoStr);
                } catch (Exception e) {
                    ToolActivity.Logger(e.toString());
                    mQYMainActivity.DoCallBack("Error",false,e.toString());
                }
            }
            else
            {
                mQYMainActivity.DoCallBack("LoginCallback",false,"");
            }
        }
        //退出登录回调
        if (event.getType() == 10007) {
            hideFloat();

            ToolActivity.Logger("退出登录回调");
            mQYMainActivity.DoCallBack("LogoutCallBack",true,"");
        }
        //支付回调
        if (event.getType() == 10008) {
            ToolActivity.Logger("支付回调");

            // The cast expects a type 10008 event to carry a PayResult, and its toString() becomes
            // the payload sent to the game.
            PayResult pr = (PayResult) event.getArgs();
            if (null != pr) {
                try {
                    mQYMainActivity.DoCallBack("PayCallback",true,pr.toString());
                } catch (Exception e) {
                    ToolActivity.Logger(e.toString());
                    mQYMainActivity.DoCallBack("Error",false,e.toString());
                }
            }
            else
            {
                mQYMainActivity.DoCallBack("PayCallback",false,"");
            }
        }
    }

    public SDK_LongZhu()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ToolActivity.Logger("龙珠SDK初始化开始");
        // All three references come from static fields of QYMainActivity, which must already be
        // set when this runs. Every later method uses these copies.
        this.mContext = QYMainActivity.mContext;
        this.mQYMainActivity = QYMainActivity.mQYMainActivity ;
        this.mActivity = QYMainActivity.mActivity;

        String gameid = GetLZConfig("gameid");
        // The returned value is discarded, so this call only loads the config if needed and logs
        // the appid.
        GetLZConfig("appid");
        String pkg = GetLZConfig("pkg");


        // TeaAgent is initialised only when the toutiao flag is "open", as its session calls in
        // onResume and onPause are. A missing or non-numeric "aid" returns "" from GetLZConfig,
        // and parseInt then throws NumberFormatException, which aborts onCreate before the
        // EventBus registration.
        if(GetLZConfig("toutiao").equals("open"))
        {
            TeaAgent.init(TeaConfigBuilder.create(mQYMainActivity)
                    .setAppName(GetLZConfig("appname"))
                    .setChannel(GetLZConfig("channel"))
                    .setAid(Integer.parseInt(GetLZConfig("aid")))
                    .createTeaConfig());
        }

        //注册以接收SDK回调事件
        EventBus.getDefault().register(this);

        //登录SDK
        WebViewSDK.Login(mContext,gameid,pkg);

        //设置登出后的登录界面行为
        WebViewSDK.setLogoutWithLoginPage(mContext,true,true);

        ToolActivity.Logger("龙珠SDK初始化结束");
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // The flag is checked again on each call. After the first lookup, GetLZConfig reads the
        // cached JSON rather than the asset.
        if(GetLZConfig("toutiao").equals("open"))
        {
            ToolActivity.Logger("TeaAgent onResume");
            TeaAgent.onResume(mContext);
        }
    }

    @Override
    public void onPause() {
        if(GetLZConfig("toutiao").equals("open"))
        {
            ToolActivity.Logger("TeaAgent onPause");
            TeaAgent.onPause(mContext);
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * Unregisters from EventBus first so that no later login or logout event reaches this
     * instance. destroyFloat then runs on the calling thread.
     */
    @Override
    public void onDestroy() {

        //反注册回调事件
        EventBus.getDefault().unregister(this);


        //销毁浮标
        destroyFloat();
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
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Only the back key is handled. It reports OnKeyDown_Native to the game and returns true to
     * mark the key consumed. It also opens a confirmation dialog whose positive button ends the
     * process and whose negative button only closes the dialog. Every other key returns false.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean result = false;
        ToolActivity.Logger("onKeyDown:"+keycode);
        if (keycode == KeyEvent.KEYCODE_BACK) {
            result = true;

            mQYMainActivity.DoCallBack("OnKeyDown_Native",true,String.valueOf(keycode));
            ToolActivity.Logger(String.format("Android ONKeyDown:keycode=%s",String.valueOf(keycode)));

            AlertDialog.Builder builder = new AlertDialog.Builder(QYMainActivity.mContext);
            builder.setTitle("退出游戏").setMessage("您确定要退出游戏么?").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitGame();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
     * Finishes the main activity, then kills the process by its own pid, so nothing after this
     * call can be relied on to run.
     */
    private void exitGame() {
        QYMainActivity.mActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * jsonStr is ignored. gameid and pkg are read from the config again, the same values onCreate
     * used, and "" is passed for either one if it is missing. The result arrives as a type 10006
     * event.
     */
    public void Login(String jsonStr)
    {
        String gameid = GetLZConfig("gameid");
        String pkg = GetLZConfig("pkg");
        //登录SDK
        WebViewSDK.Login(mContext,gameid,pkg);
        ToolActivity.Logger(String.format("请求登录:gameid=%s,pkg=%s",gameid,pkg));
    }

    public void DoInit()
    {
        mQYMainActivity.DoCallBack("DoInit",this.iniStatus == 0,String.valueOf(this.iniStatus));
    }

    public void Pay(String jsonStr)
    {
        ToolActivity.Logger("请求支付");
        try
        {
            // Expects integer uid and SID, a numeric Amount in hundredths, and string ItemName and
            // attach. A missing or wrongly typed key throws JSONException and sends an Error
            // callback instead of paying. Example: Amount 650 gives fee "6.5" and Amount 600 gives
            // "6.0", because Double.toString keeps one decimal.
            JSONObject payData = new JSONObject(jsonStr);
            String uid = String.valueOf(payData.getInt("uid"));
            String fee = String.valueOf(payData.getDouble("Amount")/100.0);
            String goods = payData.getString("ItemName");
            String sid= String.valueOf(payData.getInt("SID"));
            String attach = payData.getString("attach");
            //SDK支付
            WebViewSDK.Pay(mContext,uid,fee,goods,sid,attach);
            String logstr = String.format("请求支付:uid=%s,fee=%s,goods=%s,sid=%s,attach=%s",uid,fee,goods,sid,attach);
            ToolActivity.Logger(logstr);
        }
        catch (Exception e)
        {
            ToolActivity.Logger(String.format("请求支付发生错误：%s",e.toString()));
            mQYMainActivity.DoCallBack("Error",false,e.toString());
        }
    }

    public void Logout(String jsonStr)
    {
        ToolActivity.Logger("请求登出");
        // The SDK logout is posted to the activity's UI thread, and its result arrives later as a
        // type 10007 event.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                WebViewSDK.Logout(mContext);
                ToolActivity.Logger("请求登出");
            }
        });
    }


    /**
     * Only an _id of "enterServer" sends a report, and any other _id does nothing and returns
     * null. zoneId is read before the switch, so it is required for every type. On any exception,
     * the message is sent as an error callback and also returned.
     */
    public String UploadUserData(String jsonStr){
        ToolActivity.Logger("上报数据");
        String ret = null;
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
                    WebViewSDK.LoginReport(mContext, sid, roleId,roleName);
                    ToolActivity.Logger(String.format("请求登录上报：sid=%s,roleid=%s,rolename=%s",sid,roleId,roleName));
                    break;

            }
        }
        catch (Exception e)
        {
            mQYMainActivity.DoCallBack("error",false,e.toString());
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
        return null;
    }


    /**
     * Created lazily on the UI thread by showFloat. It is null until the first successful login
     * and null again after destroyFloat.
     */
    private FloatLogoMenu mFloatMenu;

    /**
     * 显示浮标
     */
    public void showFloat() {
        mQYMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The first call only builds the menu through setDefault and does not call show().
                // Later calls reuse that instance.
                if (null == mFloatMenu) {
                    mFloatMenu = new FloatLogoMenu.Builder()
                            .setDefault(mActivity);
                } else {
                    mFloatMenu.show();
                }
            }
        });
    }

    /**
     * 隐藏浮标
     */
    public void hideFloat() {
        mQYMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (null != mFloatMenu) {
                    mFloatMenu.hide();
                }
            }
        });
    }

    /**
     * 在onDestroy中调用，销毁浮标
     */
    public void destroyFloat() {
        // Unlike showFloat and hideFloat, this runs on the calling thread. A hide that was posted
        // earlier but runs after this sees null and does nothing.
        if (null != mFloatMenu) {
            mFloatMenu.destoryFloat();
        }
        mFloatMenu = null;
    }

    /**
     * Returns "" for a missing key or an unreadable or invalid asset. getString converts numbers,
     * so an aid of 123 comes back as "123". Both the whole config and each value read are written
     * to the log.
     */
    private String GetLZConfig(String key)
    {
        String ret = "";
        try {

            if(_LZCfg == null)
            {
                ToolActivity.Logger("读取LGCFG.json");
                byte[] bytes = ToolActivity.ReadAssetFile(QYMainActivity.mContext,"LGCFG.json");
                // The bytes are decoded with the platform default charset.
                String strCfg = new String(bytes);
                ToolActivity.Logger("LGCFG.json:"+strCfg);
                _LZCfg = new JSONObject(strCfg);
            }
            ret = _LZCfg.getString(key);
            ToolActivity.Logger("GetLZConfig key:"+key+"  value:"+ret);
        }
        catch (Exception e)
        {
            ToolActivity.Logger(e.toString());
            ret = "";
        }
        return ret;
    }

}
