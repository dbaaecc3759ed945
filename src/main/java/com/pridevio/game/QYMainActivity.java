/*
 * Hosts the Unity player as the game's main activity and bridges C# commands from Unity to a
 * channel SDK chosen from app config. ExecCmd queues each command on a main-thread Handler. Its
 * _ExecCmd handles a fixed set of names itself and forwards the rest to the static sdkInterface,
 * while results and device events go back through DoCallBack to the registered CSharpProxy.
 * onCreate must run first: it sets the static mContext and mActivity that most methods
 * dereference, builds sdkInterface and starts the splash sequence. The splash layers come down
 * only once both the splash sequence and the C# side have signalled completion.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kurwa.splash.KurwaSplash;
import com.kurwa.splash.KurwaSplashFinishListener;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class QYMainActivity extends UnityPlayerActivity {

    /**
     * Receiver registered by StartListenerBattery, kept so a repeated call and onDestroy can
     * unregister it.
     */
    BatteryReceiver batteryReceiver;

    /**
     * Static references to this activity, set in onCreate; _ExecCmd, the runOnUiThread calls and
     * the listeners dereference them, so nothing that uses them may run before onCreate.
     */
    public static Context mContext = null;
    public static Activity mActivity = null;
    /**
     * Receiver of DoCallBack results, set through SetProxy; while it is null, callbacks are only
     * logged.
     */
    public static CSharpProxy mProxy = null;
    public static QYMainActivity mQYMainActivity = null;
    /**
     * Channel SDK picked by CreateSDKInstance in onCreate; every lifecycle override below
     * dereferences it.
     */
    static SDK_Interface sdkInterface = null;

    /**
     * White full-screen layer added in onCreate over the Unity view and hidden again by
     * HideSuperBackgroundLayout.
     */
    private RelativeLayout mSuperbgLayout;

    //-----------------------------------------------------------------//
    public void SetProxy(CSharpProxy proxy) {
        mProxy = proxy;
    }

    /**
     * Packs the name and JSON into a Bundle and queues an ALLIN message, so _ExecCmd runs on the
     * handler's thread rather than the caller's. It returns an empty string at once, and the
     * string _ExecCmd produces, such as UploadUserData's result, is not passed back to the caller.
     */
    public String ExecCmd(String funcName, String jsonStr) {
        Message msg = Message.obtain();
        msg.what = ALLIN;
        Bundle b = new Bundle();
        b.putString("jsonStr", jsonStr);
        b.putString("funcName", funcName);
        msg.setData(b);
        handler.sendMessage(msg);
        return "";
    }

    /**
     * Built in a field initializer with no Looper, so it is bound to the thread that constructs
     * the activity, the main thread. Both queued C# commands (ALLIN) and the tip timer's ticks
     * (HANDLER_SPLASH_TIPS) are funnelled through it, so their UI work happens there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ToolActivity.Logger("handleMessage is" + msg.toString());
            switch (msg.what) {
                case ALLIN:
                    String jsonStr = msg.getData().getString("jsonStr");
                    String funcName = msg.getData().getString("funcName");
                    _ExecCmd(funcName, jsonStr);
                    break;
                case HANDLER_SPLASH_TIPS:
                    ChangeTips();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Dispatches by name: the listed names call local wrappers or features, and any other name
     * falls through to sdkInterface.ExecCmd, whose string is returned. The log line dereferences
     * mContext and mActivity, so this must not run before onCreate has set them.
     */
    public String _ExecCmd(String funcName, String jsonStr) {
        String logStr = "SDK 调用[UI Thread]：" + funcName + "  |参数：" + jsonStr +
                "  |Context getPackageName:" + mContext.getPackageName() +
                "  |Activity getPackageName:" + mActivity.getPackageName() +
                "  |线程ID:" + mActivity.getMainLooper() +
                "  |Context getClass_getName:" + mContext.getClass().getName() +
                "  |(Context)Activity getClass_getName:" + mActivity.getClass().getName() +
                "  |Context toString:" + mContext.toString() +
                "  |(Context)Activity toString" + mActivity.toString();

        Logger(logStr);

        switch (funcName) {
            case "UploadUserData":
                return UploadUserData(jsonStr);
            case "Pay":
                Pay(jsonStr);
                return "";
            case "Login":
                Login(jsonStr);
                return "";
            case "Logout":
                Logout(jsonStr);
                return "";
            case "SetUserListener":
                SetUserListener();
                return "";
            case "DoInit":
                DoInit();
                return "";
            case "StartListenMobNetwork":
                StartListenMobNetwork();
                return "";
            case "StartListenerBattery":
                StartListenerBattery();
                return "";
            case "HideCustomSplash":
                // The flag is set before ExecuteHideCustomSplash so its check sees the C# side as
                // done; the splash is hidden now only if the splash sequence has also finished,
                // otherwise the later fade-in end triggers the hide.
                ksp_closeFromCSharp = true;
                ExecuteHideCustomSplash();
                return "";
        }

        ToolActivity.Logger("funcName is:" + funcName);

        return sdkInterface.ExecCmd(funcName, jsonStr);
    }

    /**
     * UploadUserData, Pay, Logout and Login pass straight through to sdkInterface on the calling
     * thread.
     */
    private String UploadUserData(String jsonStr) {
        return sdkInterface.UploadUserData(jsonStr);
    }

    private void Pay(String jsonStr) {
        sdkInterface.Pay(jsonStr);
    }

    private void Logout(String jsonStr) {
        sdkInterface.Logout(jsonStr);
    }

    private void Login(String jsonStr) {
        sdkInterface.Login(jsonStr);
    }

    /**
     * SetUserListener and DoInit post to the UI thread; when reached through the handler they are
     * already on it, so runOnUiThread runs the body immediately.
     */
    private void SetUserListener() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInterface.SetUserListener();
            }
        });
    }

    private void DoInit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInterface.DoInit();
            }
        });
    }

    /**
     * Wraps the outcome in a JSON object with string fields IsSuccess and JsonStr and hands it to
     * mProxy under funcName. For isSuccess true and jsonStr {"a":1}, IsSuccess is the string
     * "true", not a boolean, and JsonStr stays an escaped string, not a nested object. isSuccess
     * must be non-null because toString is called on it.
     */
    public void DoCallBack(String funcName, Boolean isSuccess, String jsonStr) {
        Map<String, String> d = new HashMap<String, String>();
        d.put("IsSuccess", isSuccess.toString());
        d.put("JsonStr", jsonStr);
        JSONObject obj = new JSONObject(d);

        // Without a proxy the callback is dropped, but it is still logged below.
        if (mProxy != null) {
            mProxy.Proxy(funcName, obj.toString());
        }

        String logStr = "SDK 回调:" + funcName + "--" + (isSuccess ? "true" : "false") + "--" + obj.toString();
        Logger(logStr);
    }

    public static void Logger(String str) {
        Log.i("com.pridevio.game", str);
    }

    /**
     * Kept as fields so a repeated StartListenMobNetwork and onDestroy can detach the current
     * listener; a non-null listener implies telephoneManager was set first.
     */
    TelephonyManager telephoneManager;
    PhoneStateListener phoneStateListener;

    // 开启检测信号强度功能
    public void StartListenMobNetwork() {
        // Registers a listener that reports each signal-strength change to C# as a MobNetWork
        // callback. If either system service is unavailable, it returns without listening, and any
        // exception is only logged.
        try {
            //3、获取TELEPHONY_SERVICE管理器
            Object telObj = mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telObj == null) {
                ToolActivity.Logger("由于拿不到TELEPHONY_SERVICE，屏蔽信号检测功能");
                return;
            }

            //4、获取连接管理器，做下一步的判断检测
            Object connObj = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connObj == null) {
                ToolActivity.Logger("由于拿不到CONNECTIVITY_SERVICE，屏蔽信号检测功能");
                return;
            }

            final ConnectivityManager connectManager = (ConnectivityManager) connObj;
            telephoneManager = (TelephonyManager) telObj;
            // Detaches the previous listener first, so calling this twice does not leave two
            // listeners reporting.
            if (phoneStateListener != null) {
                telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }

            //5、设置电话监听器，监听信号强度的改变
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    try {
                        String xType = "unknow";
                        int signalLevel = 0;
                        int geNum = 0;
                        int type;
                        NetworkInfo net = connectManager.getActiveNetworkInfo();
                        switch (net == null ? -1 : net.getType()) {
                            case ConnectivityManager.TYPE_MOBILE:       //  0
                            case ConnectivityManager.TYPE_MOBILE_DUN:   //  4
                            case ConnectivityManager.TYPE_MOBILE_HIPRI://  5
                            case ConnectivityManager.TYPE_MOBILE_MMS:   //  2
                            case ConnectivityManager.TYPE_MOBILE_SUPL:  //  3
                                // For mobile connections, the radio technology reported by
                                // TelephonyManager, not the connection type, picks the conversion.
                                type = telephoneManager.getNetworkType();
                                switch (type) {
                                    case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                                    case TelephonyManager.NETWORK_TYPE_CDMA:  // ~ 14-64 kbps
                                    case TelephonyManager.NETWORK_TYPE_EDGE:  // ~ 50-100 kbps
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                        //  ~ 100 kbps
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                        //  ~25 kbps
                                        xType = "2g";
                                        // Converts the GSM reading from ASU to dBm: a reading of
                                        // 20 gives 20*2-113 = -73 dBm, which the thresholds below
                                        // turn into icon level 4.
                                        signalLevel = signalStrength.getGsmSignalStrength() * 2 - 113; // 单位：dbm
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:   // ~ 400-7000 kbps
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:  //  ~ 2-14 Mbps
                                    case TelephonyManager.NETWORK_TYPE_HSPA:   //  ~ 700-1700 kbps
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:  //  ~ 1-23 Mbps
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:  //  ~ 1-2 Mbps
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B: //  ~ 5 Mbps
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:  // ~ 10-20 Mbps
                                        xType = "3g";
                                        // Takes the higher of the EVDO and CDMA dBm values. If
                                        // that equals -120, it parses the second space-separated
                                        // token of the SignalStrength text instead and applies the
                                        // same *2-113 conversion as the 2g branch.
                                        if (signalStrength.getEvdoDbm() > signalStrength.getCdmaDbm()) {
                                            signalLevel = signalStrength.getEvdoDbm();
                                        } else {
                                            signalLevel = signalStrength.getCdmaDbm();
                                        }
                                        if (signalLevel == -120) {
                                            signalLevel = Integer.parseInt(signalStrength.toString().split(" ")[1]) * 2 - 113; // 单位：dbm
                                        }
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_LTE:    // ~ 10+ Mbps （4G网络）
                                        xType = "4g";
                                        // Reads the tenth space-separated token of the
                                        // SignalStrength text as dBm. A non-integer token or a
                                        // shorter string throws, and the catch below drops the
                                        // report for this change.
                                        signalLevel = Integer.parseInt(signalStrength.toString().split(" ")[9]);   // 单位：dbm
                                        break;
                                    default:
                                        xType = "unknow";
                                        signalLevel = -999; // 信号强度无关紧要，这里不取
                                        break;
                                }

                                // The thresholds are exclusive: -89 gives 4, exactly -90 gives 3,
                                // exactly -110 gives 2, and the -999 of unknown radio types gives
                                // 0.
                                if (signalLevel > -90) {
                                    geNum = 4;
                                } else if (signalLevel > -110) {
                                    geNum = 3;
                                } else if (signalLevel > -130) {
                                    geNum = 2;
                                } else if (signalLevel > -150) {
                                    geNum = 1;
                                } else {
                                    geNum = 0;
                                }

                                break;
                            // Wi-Fi always reports level 4 with signalLevel 0. Other network types,
                            // or no active network, keep "unknow", 0 and 0.
                            case ConnectivityManager.TYPE_WIFI:
                                xType = "wifi";
                                geNum = 4;
                                break;
                        }

                        JSONObject obj = new JSONObject();
                        obj.put("xType", xType);
                        obj.put("signalLevel", signalLevel);
                        obj.put("iconLevel", geNum);
                        obj.put("signalStrength", signalStrength.toString());

                        DoCallBack("MobNetWork", true, obj.toString());

					} catch (Exception e) {
						// A failure in classification or parsing only skips this one report; the
						// listener stays registered for later changes.
						ToolActivity.Logger(e.toString());
					}
				}
			};

			//6、注意添加到PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
			telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			
		} catch (Exception e) {
			ToolActivity.Logger(e.toString());
		}
	}

	// 开启监听电量功能
	private void StartListenerBattery() {
		
		// Unregisters any earlier receiver before registering a new one, so repeated calls keep a
		// single receiver. ACTION_BATTERY_CHANGED is a sticky broadcast, so the new receiver also
		// gets the current battery state right after registration.
		if(batteryReceiver != null) {
			mActivity.unregisterReceiver(batteryReceiver);
		}
		
		//注册广播接收器
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver();
		mActivity.registerReceiver(batteryReceiver, intentFilter);
	}

	//-----------------------------------------------------------------//

	private void CreateSDKInstance() {
		// 读取渠道配置
		String platformSDK = ToolActivity.GetAppConfig(mContext, "platformSDK", "platformSDK_None");
		// Maps the platformSDK config value to one channel SDK class. A missing key yields
		// platformSDK_None, and that or any unlisted value falls through to SDK_None, so every
		// path assigns sdkInterface.
		ToolActivity.Logger("platformSDK:" + platformSDK);
		
		switch (platformSDK) {
			case "platformSDK_LongZhu":		// 官网版本
				sdkInterface = new SDK_LongZhuNative();
				return;
			case "platformSDK_Kr":			//韩国
				sdkInterface = new SDK_Kr();
				ToolActivity.Logger("new SDK_Kr");
				return;
			case "platformSDK_XianQing":
				sdkInterface = new SDK_XianQing();
				ToolActivity.Logger("new SDK_XianQing");
				return;
			case "platformSDK_Vietnam":		// 越南
				sdkInterface = new SDK_Vietnam();
				return;
			case "platformSDK_LongZhuYYB":	// 应用宝版本
				sdkInterface = new SDK_LongZhuYYB();
				return;
			case "platformSDK_FengQu":
				sdkInterface = new SDK_FengQu();
				return;
			// The _hk and _kr values both map to the same SDK_NewFengQu class.
			case "platformSDK_NewFengQu_hk":// 港台
				sdkInterface = new SDK_NewFengQu();
				return;
			case "platformSDK_NewFengQu_kr":// 韩国
				sdkInterface = new SDK_NewFengQu();
				return;
			case "platformSDK_ShenQi":
				sdkInterface = new SDK_ShenQi();
				return;
			case "platformSDK_ShouQu":
				sdkInterface = new SDK_ShouQu();
				return;
			case "platformSDK_ShuGuo":
				sdkInterface = new SDK_ShuGuo();
				return;
			case "platformSDK_TanWan":
				sdkInterface = new SDK_TanWan();
				return;
			case "platformSDK_LG_HaiWai":	// 海外
				sdkInterface = new SDK_LG_HaiWai();
				return;
			case "platformSDK_ShengShi_New":
				sdkInterface = new SDK_ShengShi_New();
				return;
			case "platformSDK_HuAi":
				sdkInterface = new SDK_HuAi();
				return;
			case "platformSDK_ShengShi_GreenSage":
				sdkInterface = new SDK_ShengShi_GreenSage();
				return;
			case "platformSDK_LingXiang":
				sdkInterface = new SDK_LingXiang();
				return;
			case "platformSDK_ShengShi_SGame":
				sdkInterface = new SDK_ShengShi_SGame();
				return;
			case "platformSDK_YuanYue":
				sdkInterface = new SDK_YuanYue();
				return;
			case "platformSDK_DuoKeMeng":
				sdkInterface = new SDK_DuoKeMeng();
				return;
			case "platformSDK_AoFei":
				sdkInterface = new SDK_AoFei();
				return;
			case "platformSDK_HuLai":
				sdkInterface = new SDK_HuLai();
				return;
		}

		sdkInterface = new SDK_None();
	}

	int m_initFlag = 0;

	/**
	 * Order matters here. The static references are set before AddSuperBackgroundLayout and the
	 * splash code use them, and CreateSDKInstance must precede sdkInterface.onCreate and every
	 * later lifecycle forward.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQYMainActivity = this;
		Logger("QYMainActivity onCreate");

		// 初始化引用
		mContext = this;
		mActivity = this;

		ToolActivity.GetAppConfig(mContext, "platformSDK", "platformSDK_None");

		// Added before either splash, so the image splash layout that ShowCustomSplash adds later
		// draws above this white layer.
		AddSuperBackgroundLayout();

		// Lowercased before the comparison, so "True" or "TRUE" also select KurwaSplash; any other
		// value, including the notSet default, takes the plain path.
		String splashIsNew = ToolActivity.GetAppConfig(mContext, "useNewSplash", "notSet").toLowerCase();

		ToolActivity.Logger("splashIsNew:" + splashIsNew);

		if(splashIsNew.equals("true")) {
			ToolActivity.Logger("使用特别的闪屏");
			// KurwaSplash plays from the CUSTOM2 directory. Only when it finishes are
			// ksp_hasShowAll set and the image splash shown, so a C# hide request alone cannot
			// remove the splash before then.
			KurwaSplash ksp = new KurwaSplash(this);
			ksp.SwitchLog(true);
			ksp.SetCustomSplashDirectory(CUSTOM2);
			ksp.Init(new KurwaSplashFinishListener() {
				@Override
				public void onFinish() {
					ksp_hasShowAll = true;
					ToolActivity.Logger("ksp_hasShowAll");
					ksp.Stop();

					ShowCustomSplash();
				}
			});
			ksp.Play();
		} else {
			ToolActivity.Logger("使用普通的闪屏");
			// Without KurwaSplash, the splash sequence counts as finished at once, so only the C#
			// HideCustomSplash command is still awaited.
			ksp_hasShowAll = true;
			ShowCustomSplash();
		}

		// 集成Bugly错误统计
		TencentBugly.InitBugly();
		CreateSDKInstance();

		// 具体SDK
		sdkInterface.onCreate(savedInstanceState);


		// On API 28 and later, lets the window extend into the display cutout on the short edges;
		// a failure is logged and the default layout is kept.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				Window window = getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				window.setAttributes(lp);

				ToolActivity.Logger("已经适配刘海屏了");

			} catch (Exception e) {

				ToolActivity.Logger("阿西吧，这个不支持刘海屏：" + e.toString());

			}
		}
		
	}

	/**
	 * Each lifecycle override calls super, logs and forwards the same arguments to sdkInterface;
	 * onPause is the one that forwards before calling super.
	 */
	protected void onResume() {
		super.onResume();
		Logger("QYMainActivity onResume");
		sdkInterface.onResume();
	}

	protected void onPause() {
		sdkInterface.onPause();
		Logger("QYMainActivity onPause");
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
		Logger("QYMainActivity onStop");
		sdkInterface.onStop();
	}

	protected void onStart() {
		super.onStart();
		Logger("QYMainActivity onStart");
		sdkInterface.onStart();
	}

	protected void onRestart() {
		super.onRestart();
		Logger("QYMainActivity onRestart");
		sdkInterface.onRestart();
	}

	protected void onDestroy() {
		super.onDestroy();
		Logger("QYMainActivity onDestroy");
		sdkInterface.onDestroy();
		// Releases the signal listener, the battery receiver and the tips timer started earlier;
		// each step is guarded, so it also works when a feature was never started.
		if (phoneStateListener != null) {
			telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
		StopPlayTips();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger("QYMainActivity onNewIntent");
		sdkInterface.onNewIntent(intent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		Logger("QYMainActivity onActivityResult");
		sdkInterface.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger("QYMainActivity onConfigurationChanged");
		sdkInterface.onConfigurationChanged(newConfig);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {	
		super.onRestoreInstanceState(savedInstanceState);
		Logger("QYMainActivity onRestoreInstanceState");
		sdkInterface.onRestoreInstanceState(savedInstanceState);
	}

	protected void onSaveInstanceState(Bundle outState) {	
		super.onSaveInstanceState(outState);
		Logger("QYMainActivity onSaveInstanceState");
		sdkInterface.onSaveInstanceState(outState);
	}

	public void onBackPressed() {		
		super.onBackPressed();
		Logger("QYMainActivity onBackPressed");
		sdkInterface.onBackPressed();
	}

	/**
	 * The SDK sees every key, but the return value is super's alone, so the SDK's handling cannot
	 * change whether the event counts as consumed.
	 */
	public boolean onKeyDown(int keycode, KeyEvent event) {		
		boolean res = super.onKeyDown(keycode, event);
		Logger("QYMainActivity onKeyDown");
		sdkInterface.onKeyDown(keycode, event);
		return res;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Logger("QYMainActivity onRequestPermissionsResult");
		sdkInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger("QYMainActivity onWindowFocusChanged");
		sdkInterface.onWindowFocusChanged(hasFocus);
	}

	//-----------------------------------------------------------------//
	// 在Unity画面还没渲染前，加一层super的背景层
	private void AddSuperBackgroundLayout() {

		// Called from onCreate on the main thread, so runOnUiThread runs this immediately and the
		// layer covers the Unity view from the start.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mSuperbgLayout = new RelativeLayout(mContext);
				mSuperbgLayout.setBackgroundColor(Color.WHITE);

				mSuperbgLayout.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT
				);
				mActivity.addContentView(mSuperbgLayout, params);

				ToolActivity.Logger("添加超级底图");
			}
		});

	}

	/**
	 * Does nothing if the layer was never created, and it hides the view rather than removing it.
	 */
	private void HideSuperBackgroundLayout() {
		if(mSuperbgLayout != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					ToolActivity.Logger("隐藏超级底图");
					mSuperbgLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	//-----------------------------------------------------------------//
	// 自己定义适配的闪屏
	private static final String CUSTOMUNITYSPLASHIMAGENAME = "custom_splash/splash.png";
	/**
	 * Asset paths for the splash image and its tips file; ShowCustomSplash and StartPlayTips skip
	 * their work when the file is absent.
	 */
	private static final String CUSTOMUNITYSPLASHTIPS = "custom_splash/tips.txt";
	/**
	 * Message codes for the handler: tip-rotation ticks and queued C# commands.
	 */
	private static final int HANDLER_SPLASH_TIPS = 2;
	private static final int ALLIN = 999;
	private static final String CUSTOM2 = "custom_splash2";

	/**
	 * The splash views, tip state and timer are static, so any other instance of this activity
	 * shares them.
	 */
	private static RelativeLayout mLayout = null;
	private static ImageView mImageView = null;
	private static int mTipIndex = 0;
	private static TextView mTextView;
	private static Timer mTimer;
	private static String[] mTips;
	/**
	 * True only while the image splash is shown, so HideCustomSplash runs the fade-out at most
	 * once per showing.
	 */
	private boolean isCustomSplash = false;

	// new 酷哇的闪屏
	private boolean ksp_hasShowAll = false;
	private boolean ksp_closeFromCSharp = false;

	// 自定义闪屏大小和配置
	private void ShowCustomSplash()	{

		// Without the image, nothing is shown and isCustomSplash stays false, so a later
		// HideCustomSplash skips the fade-out and only hides the white background.
		if (!ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHIMAGENAME)) {
			isCustomSplash = false;
			Logger("没找到自己定义的闪屏，不进行闪屏操作");
		} else {
			try {
				Logger("执行自定义闪屏");
				InputStream stream = getAssets().open(CUSTOMUNITYSPLASHIMAGENAME);
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
				mLayout = new RelativeLayout(mContext);
				mLayout.setBackgroundColor(Color.WHITE);
				mImageView = new ImageView(mContext);

				RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT
				);

				mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

				// 先获取xml里面设置的宽和高最低要求
				int splashWidth = Integer.valueOf(ToolActivity.GetAppConfig(mContext, "splashWidth", "1280"));
				int splashHeigh = Integer.valueOf(ToolActivity.GetAppConfig(mContext, "splashHeigh", "720"));
				// 捕获函数异常
				try {
					// Uses FIT_XY stretching only when the screen meets the configured size in
					// both dimensions: with the 1280x720 defaults, 1920x1080 stretches while
					// 1280x600 keeps FIT_CENTER. A non-numeric splashWidth or splashHeigh throws
					// before this try, and the outer catch then abandons the splash.
					int sw = ToolActivity.GetScreenSizeWidth(mActivity);
					int sh = ToolActivity.GetScreenSizeHight(mActivity);

					ToolActivity.Logger("当前手机分辨率:" + sw + " * " + sh);

					if (sw >= splashWidth && sh >= splashHeigh) {
						ToolActivity.Logger("设置闪屏图片为拉伸");
						mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				} catch (Exception e) {
					mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					ToolActivity.Logger("闪屏大小设置失败，回滚到默认设置");
					ToolActivity.Logger(e.toString());
				}

				mLayout.addView(mImageView, imageViewParams);
				
				mImageView.setImageBitmap(bitmap);
				
				// 开始执行fadein动画播放
				final Animation animation = GetFadeInAnimation();
				animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
						Logger("自定义闪屏-fadein-开始");
					}
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						Logger("自定义闪屏-fadein-结束");
						ExecuteHideCustomSplash();						
					}
				});
				
				mLayout.startAnimation(animation);
				mLayout.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT
				);
				// Added after the white layer, so it draws above it; isCustomSplash becomes true
				// only once the view is in place.
				mActivity.addContentView(mLayout, params);
				isCustomSplash = true;
				
				// StartPlayTips adds its text view to mLayout, which exists by this point.
				StartPlayTips();
				
			} catch (Exception e) {
				Logger(e.toString());
			}
		}
	}

	/**
	 * Fades the image splash out and stops the tips on the UI thread. The white background is
	 * hidden without waiting for the fade-out, and both layers end GONE rather than removed.
	 */
	private void HideCustomSplash(){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				if(mLayout != null && mImageView != null && isCustomSplash) {
					
					isCustomSplash = false;
					
					Logger("隐藏自定义闪屏");
					
					final Animation animation = GetFadeOutAnimation();
					animation.setAnimationListener(new Animation.AnimationListener(){
						public void onAnimationStart(Animation animation){
							Logger("自定义闪屏-fadeout-开始");
						}
						public void onAnimationRepeat(Animation animation){
						}
						@Override
						public void onAnimationEnd(Animation animation){
							Logger("自定义闪屏-fadeout-结束");
							mLayout.setVisibility(View.GONE);
						}
					});
					
					// Cancels a fade-in that may still be running before the fade-out starts.
					mLayout.clearAnimation();
					mLayout.startAnimation(animation);
					
					StopPlayTips();
					
				} else {
					isCustomSplash = false;
					Logger("跳过隐藏自定义闪屏");
				}
				
				
			}
		});

		HideSuperBackgroundLayout();
	}

	/**
	 * Reached after the image fade-in ends and when C# sends HideCustomSplash; whichever route
	 * finds both flags set performs the hide.
	 */
	private void ExecuteHideCustomSplash() {
		ToolActivity.Logger("ksp_hasShowAll is:" + String.valueOf(ksp_hasShowAll));
		ToolActivity.Logger("ksp_closeFromCSharp is:" + String.valueOf(ksp_closeFromCSharp));
		if(ksp_hasShowAll && ksp_closeFromCSharp){
			// 恰好同时，两项都完成了
			ToolActivity.Logger("HideCustomSplash");
			HideCustomSplash();
		}
	}

	//显示动画
	private Animation GetFadeInAnimation() {
		// The fade-in waits 500 ms and then eases in over 1500 ms, so its end listener fires about
		// 2000 ms after it starts.
		Animation fadeIn = new AlphaAnimation(0.0F, 1.0F); 
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(1500L);
		fadeIn.setStartOffset(500L);
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		return animation;
	}

	//隐藏动画
	private Animation GetFadeOutAnimation() {
		// The fade-out stays fully opaque for 1500 ms and then fades over 500 ms, so the splash
		// goes GONE about 2000 ms after the hide begins.
		Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(1500L);
		fadeOut.setDuration(500L);
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeOut);
		return animation;
	}
	//开始显示Tips
    private void StartPlayTips() {

    	// Without the tips file, no text view or timer is created, and StopPlayTips later finds a
    	// null timer.
    	if (!ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHTIPS)) {
			Logger("找不到闪屏的Tips配置，跳过Tips显示");
		}
        else {
			
			mTextView = new TextView(mContext);  
	        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);  
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT
			);
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL); 
	        
	        //获取屏幕信息 
	        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	        int totalHeight = wm.getDefaultDisplay().getHeight();
	        params.topMargin = totalHeight-100;
	        mTextView.setLayoutParams(params);  
	        
	        mLayout.addView(mTextView);
	        
	        // The timer thread only posts HANDLER_SPLASH_TIPS messages; the text change happens
	        // through the handler on the main thread. With a 0 delay and a 4000 ms period, the
	        // first tick fires at once, and the direct ChangeTips call below also advances
	        // mTipIndex.
	        mTimer = new java.util.Timer();
	        final TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					msg.what = HANDLER_SPLASH_TIPS;
                    handler.sendMessage(msg);
				}
			};
			
			// 第一个参数：到执行任务的延迟时间，这里是0毫秒.
			// 第二个参数：每隔几毫秒执行一次定时任务，这里是4000毫秒
			mTimer.schedule(tt, 0, 4000);
			
			ChangeTips();
		}
	}

	//停止显示Tips
    private void StopPlayTips() {
        // Works when no timer exists. A cancelled Timer cannot be rescheduled, which is why
        // StartPlayTips always creates a new one.
        if (mTimer != null) {
        	mTimer.cancel();
        }
        mTimer = null;
    }

    //切换Tips
    private void ChangeTips() {
    	try {
    		
    		// The tips file is read and split into lines once and cached in the static mTips;
    		// later calls reuse the array.
    		if (mTips == null) {
				String tipsStr = new String(ToolActivity.ReadAssetFile(this, CUSTOMUNITYSPLASHTIPS));
    			String newLine = System.getProperty("line.separator");
    			mTips = tipsStr.split(newLine);
    		}
    		
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mTips.length == 0) {
						Logger("Splash Tips没有配置内容");
					} else {
						// Rotates through the tips by index modulo count: with 3 tips, index 4
						// shows tips[1].
						int currIndex = mTipIndex % mTips.length;
						mTextView.setText(mTips[currIndex]);
					}
				}
			});

			// On the main thread, runOnUiThread runs the runnable immediately, so it reads the
			// index before this increment and the first tip shown is tips[0].
			mTipIndex++;
			
    	} catch(Exception e) {
    		 Logger(e.toString());
    	}
	}

}
