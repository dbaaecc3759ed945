/*
 * Bridges the game to the FastSdk channel SDK. The game calls in through the SDK_Interface methods
 * and ExecCmd with JSON strings, and results go back as named events through
 * QYMainActivity.mQYMainActivity.DoCallBack. Pay, user-data uploads and custom log points are
 * queued as Messages on one Handler, then parsed into FastSdk calls there, while activity
 * lifecycle calls are passed straight to FastSdk. SDK init completion and the game's DoInit call
 * can arrive in either order, so both record state and the later one sends the DoInit event. BI
 * events and a repeating heartbeat are built as JSON and sent as HTTP GET requests whose zone id
 * comes from GetZoneID.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;

import com.hoolai.open.fastaccess.channel.ExitCallback;
import com.hoolai.open.fastaccess.channel.FastSdk;
import com.hoolai.open.fastaccess.channel.InitCallback;
import com.hoolai.open.fastaccess.channel.PayCallback;
import com.hoolai.open.fastaccess.channel.PayParams;
import com.hoolai.open.fastaccess.channel.UserLoginResponse;
import com.hoolai.open.fastaccess.channel.callback.CommonCallback;
import com.hoolai.open.fastaccess.channel.callback.LoginCallback;
import com.pridevio.game.http.HttpUtlis;
import com.pridevio.game.http.OnResponseListner;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDK_HuLai implements SDK_Interface {
    /**
     * Message codes the handler switches on; any other what value only reaches
     * super.handleMessage.
     */
    private static final int HANDLER_PAY = 1; // 支付数据
    private static final int HANDLER_UPLOADUSERINFO = 2; // 上传用户信息
    private static final int HANDLER_UPLOADSPECLOGPOINT = 99; // 自定义上报事件

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds this
     * object; the three parse-and-submit handlers and the beat runnable all run there in post
     * order, not on the caller's thread.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_PAY:
                    String jsonStr = msg.getData().getString("jsonStr");
					PayHandler(jsonStr);
					ToolActivity.Logger("Pay Handler："+jsonStr);
                    break;

				case HANDLER_UPLOADUSERINFO:
					String userDataJson = msg.getData().getString("jsonStr");
					UploadUserDataHandler(userDataJson);
					ToolActivity.Logger("HANDLER UPLOADUSERINFO："+userDataJson);
					break;

				case HANDLER_UPLOADSPECLOGPOINT:
					String logPointJson = msg.getData().getString("jsonStr");
					UploadSpeciallLogPointHander(logPointJson);
					ToolActivity.Logger("HANDLER UPLOADSPECLOGPOINT："+logPointJson);
					break;
            }
            super.handleMessage(msg);
        }
    };

	/**
	 * Static, so it outlives a single instance; stays "" until onInitSuccess stores the SDK's
	 * JSON, and is what DoInit and ExecCmd("GetInitSuccessJson") hand back.
	 */
	private static String onInitSuccessJson = "";
	/**
	 * 0 means the SDK has not reported yet, 1 means init succeeded and 2 means init failed. DoInit
	 * only answers once this is non-zero; the init callbacks only once DoInit was called.
	 */
	private int iniStatus = 0;
	/**
	 * Set by DoInit and read by both init callbacks, so the DoInit event goes out whether init
	 * finishes before or after the game asks.
	 */
	private boolean isDoInitCalled = false;
	/**
	 * Taken from the "biChannel" key of the init-success JSON; until then, or when the key is
	 * absent, BI and beat uploads send "" as creative and in download_from.
	 */
	private String hulaiBIChannel = "";
	/**
	 * Guards onStart so the four game-init reports go out only on the first onStart of this
	 * object.
	 */
	boolean hasLogInit = false;
	/**
	 * Payload of the latest StartBeat; each UploadBeat parses it anew, so a later StartBeat
	 * changes the data of every following beat.
	 */
	private String beatJsonStr;
	private Runnable beatRunnable;
	/**
	 * 1000*60*3 = 180000 ms, so after the immediate first beat one is posted every three minutes.
	 */
	private long beatHowLong = 1000*60*3;
	/**
	 * True between StartBeat and StopBeat; StopBeat does nothing while it is false.
	 */
	private boolean beating = false;
    /*
     *  登陆
     */
    @Override public void Login(String jsonStr)
    {
		 // Runs on the UI thread; the outcome does not return here but through the LoginCallback
		 // that setLoginCallback registers after init succeeds.
		 QYMainActivity.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FastSdk.login(QYMainActivity.mContext, null);
                }
            });
    }

    /*
     *  初始化函数
     */
    @Override
    public void DoInit() {
		// While init is still pending, nothing is sent here. The game instead gets "DoInit" later
		// from onInitSuccess or onInitFail.
		isDoInitCalled = true;
		// Here both events go out; when an init callback answers instead, only "DoInit" is sent
		// and the game must fetch the init JSON through ExecCmd("GetInitSuccessJson"). The second
		// event always reports true, carrying "" if init never succeeded.
		if(iniStatus != 0){
			QYMainActivity.mQYMainActivity.DoCallBack("DoInit",iniStatus==1,iniStatus + "");
			QYMainActivity.mQYMainActivity.DoCallBack("onInitSuccessJson",true,onInitSuccessJson);
		}
    }

    /*
     *  支付相关功能
     */
    @Override public void Pay(String jsonStr)
    {
		// Only queues the request; PayHandler parses it later on the handler's thread, so a bad
		// payload arrives as an "Error" event rather than an exception here.
		Message msg = Message.obtain();
        msg.what = HANDLER_PAY;
        Bundle b = new Bundle();
        b.putString("jsonStr", jsonStr);
        msg.setData(b);
        handler.sendMessage(msg);
    }
	
	/**
	 * ItemID, Amount and Count must be readable as integers and ItemName and CustomParam as
	 * strings; a missing or mistyped key throws before FastSdk.pay, so no payment starts and the
	 * game gets "Error". ItemID is turned back into text, e.g. 1001 becomes "1001".
	 */
	private void PayHandler(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			PayParams pay = new PayParams();
			pay.setItemId(item.getInt("ItemID") + "");
			pay.setItemName(item.getString("ItemName"));
			pay.setAmount(item.getInt("Amount"));
			pay.setCount(item.getInt("Count"));
			pay.setCallbackInfo(item.getString("CustomParam"));

			// The SDK's result string is passed to the game unchanged as the "Pay" event, true on
			// success and false on failure.
			FastSdk.pay(QYMainActivity.mActivity,pay, new PayCallback() {
				@Override public void onSuccess(String s)
				{
					QYMainActivity.mQYMainActivity.DoCallBack("Pay",true,s);
				}
				@Override public void onFail(String s)
				{
					QYMainActivity.mQYMainActivity.DoCallBack("Pay",false,s);
				}
			});
		} catch (Exception e){
			ToolActivity.Logger(e.toString());
			QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
		}
	}

    /*
     *  退出登录
     */
    @Override public void Logout(String jsonStr)
    {
		// Nothing is sent to the game here; the only "Logout" event comes from onLogout of the
		// LoginCallback registered in setLoginCallback.
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					FastSdk.logout(QYMainActivity.mContext, null);
                }
            });
    }
	
	/*
     *  上传用户数据
     */
    @Override public String UploadUserData(String jsonStr)
    {
		// Queued like Pay; the returned null carries no result, and failures show up later only as
		// an "Error" event.
		Message msg = Message.obtain();
        msg.what = HANDLER_UPLOADUSERINFO;
        Bundle b = new Bundle();
        b.putString("jsonStr", jsonStr);
        msg.setData(b);
        handler.sendMessage(msg);
		return null;
    }
	
	/**
	 * Every field read below is required: a missing ActorID, ActorName, ActorLevel, SID,
	 * ServerName, balance, vip or partyName throws, nothing reaches FastSdk and the game gets
	 * "Error".
	 */
	public void UploadUserDataHandler(String jsonStr){
		try{

			Map<String, String> extData = new HashMap<String, String>();
			JSONObject item = new JSONObject(jsonStr);
			String _id = item.getString("_id");
			// _id picks the ACTION code: enterServer 1, levelUp 2, createRole 3; any other _id
			// still sends the data, just with no ACTION key.
			switch(_id) {
				case "enterServer":
					extData.put("ACTION", "1");
					break;
				case "levelUp":
					extData.put("ACTION", "2");
					break;
				case "createRole":
					extData.put("ACTION", "3");
					break;
				default:
					break;
			}

			extData.put("ROLE_ID", item.getLong("ActorID")+"");
			extData.put("ROLE_NAME", item.getString("ActorName"));
			extData.put("ROLE_LEVEL",item.getInt("ActorLevel")+ "");
			// Combines the configured pfid with SID through GetZoneID; e.g. SID 12 with pfid 3
			// gives "196620".
			extData.put("ZONE_ID", GetZoneID(item.getInt("SID")));
			extData.put("ZONE_NAME",  item.getString("ServerName"));
			extData.put("BALANCE", item.getString("balance"));
			extData.put("VIP", item.getString("vip"));
			String partyName = item.getString("partyName");
			// An empty partyName is left out rather than sent as "".
			if(partyName.length() > 0) {
				extData.put("PARTY_NAME", partyName);
			} 
           
			FastSdk.setUserExtData(QYMainActivity.mQYMainActivity,extData);
		} catch (Exception e){
			ToolActivity.Logger(e.toString());
			QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
		}
	}

	/**
	 * Reached from ExecCmd and from onStart; it only queues the payload, so the onStart reports
	 * are parsed later in post order.
	 */
	private void UploadSpeciallLogPoint(String jsonStr){
		Message msg = Message.obtain();
        msg.what = HANDLER_UPLOADSPECLOGPOINT;
        Bundle b = new Bundle();
        b.putString("jsonStr", jsonStr);
        msg.setData(b);
        handler.sendMessage(msg);
	}

	/**
	 * Sends a custom event through the same FastSdk.setUserExtData call as UploadUserDataHandler,
	 * but only action, phylum and classfield are required; each other key is sent only when
	 * present and non-empty, so a missing one never throws.
	 */
	private void UploadSpeciallLogPointHander(String jsonStr){
		try{
			ToolActivity.Logger("UploadSpeciallLogPoint："+ jsonStr);
			Map<String, String> extData = new HashMap<String, String>();
			JSONObject item = new JSONObject(jsonStr);

			extData.put("ACTION", item.getString("action"));
			extData.put("PHYLUM", item.getString("phylum"));
			extData.put("CLASSFIELD", item.getString("classfield"));
			if(item.has("ActorID")){
				// getString also accepts numbers, so ActorID may arrive as 12345 or "12345".
				String actorId = item.getString("ActorID");
				if(actorId.length() > 0) {
					extData.put("ROLE_ID", actorId);
				}
			}
			if (item.has("ActorName")){
				String actorName = item.getString("ActorName");
				if(actorName.length() > 0) {
					extData.put("ROLE_NAME", actorName);
				}
			}

			if(item.has("ActorLevel")){
				String ActorLevel = item.getString("ActorLevel");
				if(ActorLevel.length() > 0) {
					extData.put("ROLE_LEVEL", ActorLevel);
				}
			}
			if(item.has("SID")){
				String sid = item.getString("SID");
				if(sid.length() > 0) {
					// SID must be a decimal integer here; "abc" makes Integer.valueOf throw, and
					// the whole event is dropped with an "Error" event.
					extData.put("ZONE_ID", GetZoneID(Integer.valueOf(sid)));
				}
			}

			if(item.has("ServerName")){
				String serverName = item.getString("ServerName");
				if(serverName.length() > 0) {
					extData.put("ZONE_NAME", serverName);
				}
			}

			if(item.has("balance")){
				String balance = item.getString("balance"); 
				if(balance.length() > 0) {
					extData.put("BALANCE", balance);
				}
			}

			if(item.has("vip")){
				String vip = item.getString("vip"); 
				if(vip.length() > 0) {
					extData.put("VIP",  vip);
				}
			}

			if(item.has("partyName")){
				String partyName = item.getString("partyName");
				if(partyName.length() > 0) {
					extData.put("PARTY_NAME", partyName);
				}
			}
			FastSdk.setUserExtData(QYMainActivity.mQYMainActivity,extData);
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
			QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
		}
	}

    @Override public  void SetUserListener()
    {

    }
	
	/*
	*  其他函数执行方法
	*/
	@Override
	public String ExecCmd(String funcName, String jsonStr){
		
		// Only GetInitSuccessJson returns content; every other case, and any unknown funcName,
		// returns "" at once, and asynchronous commands answer later as events.
		switch(funcName){
			case "GetInitSuccessJson": //客户端需要获取初始化成功后的json中 数据
				return onInitSuccessJson;
			case "ShareToQQ":
				ShareToQQ(jsonStr);
				return "";
			case "ShareToQZone":
				ShareToQZone(jsonStr);
				return "";
			case "CheckBangPaiInfo":
				CheckBangPaiInfo(jsonStr);
				return "";
			case "OpenBuLuo":
				OpenBuLuo();
				return "";
			case "OpenQQVip":
				OpenQQVip(jsonStr);
				return "";
			case "ReqGetUserInfo":
				ReqGetUserInfo(jsonStr);
				return "";
			case "AddQQFriend":
				AddQQFriend(jsonStr);
				return "";
			case "BangQQun":
				BangQQun(jsonStr);
				return "";
			case "JoinQQun":
				JoinQQun(jsonStr);
				return "";
			case "GetHasBangQQun":
				GetHasBangQQun(jsonStr);
				return "";
			case "UnBangQQun":
				UnBangQQun(jsonStr);
				return "";
			case "StartBeat":
				StartBeat(jsonStr);
				return "";
			case "StopBeat":
				StopBeat();
				return "";
			case "UploadSpeciallLogPoint":
				UploadSpeciallLogPoint(jsonStr);
				return "";
			case "UploadBI":
				return UploadBI(jsonStr);
		}
		return "";
	}

    @Override public void onCreate(Bundle savedInstanceState)
    {

		// Each callback records iniStatus before checking isDoInitCalled, so a DoInit arriving
		// afterwards can answer by itself.
		InitCallback initCallback = new InitCallback() {
            @Override
            public void onInitSuccess(String jsonStr) {
				onInitSuccessJson = jsonStr; 
				ToolActivity.Logger("onInitSuccess:"+jsonStr);
				iniStatus = 1;
				// Login results can reach the game only after this registration, which this class
				// makes only on init success; after onInitFail it sets no LoginCallback.
				setLoginCallback();
				if(isDoInitCalled){
					// Only the DoInit event is sent here; the init JSON is not pushed with it.
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit",iniStatus==1,iniStatus + "");
				}
				try{
					// biChannel is read after DoInit has already been answered; a parse failure is
					// only logged and hulaiBIChannel then stays "".
					JSONObject jsonObj = new JSONObject(jsonStr);
					if(jsonObj.has("biChannel")){
						hulaiBIChannel = jsonObj.getString("biChannel");
					}
				}catch(Exception e){
					ToolActivity.Logger(e.toString());
				}
            }

            @Override
            public void onInitFail(String jsonStr) {
				ToolActivity.Logger("onInitFail:"+jsonStr);
				iniStatus = 2;
				if(isDoInitCalled){
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit",iniStatus==1,iniStatus + "");
				}
            }
        };

        // All init results come back through initCallback; until one fires, iniStatus stays 0.
        FastSdk.onCreate(QYMainActivity.mActivity, initCallback);

    }

	//登录结果回调，登录成功后把登录信息传给游戏
	private void setLoginCallback(){
		// Success sends "LoginCallback" while failure sends "Login", so the game has to listen for
		// both names.
		FastSdk.setLoginCallback(new LoginCallback() {
            @Override
            public void onLoginFailed(String msg) {
				QYMainActivity.mQYMainActivity.DoCallBack("Login",false,msg);
            }

			@Override
            public void onLoginSuccess(UserLoginResponse userLoginResponse) {
				// The JSON for the game carries productId from the channel info plus accessToken,
				// uid, channel and channelUid; a null value leaves its key out, since
				// JSONObject.put with null removes the key.
				Integer productId = FastSdk.getChannelInfo().getProductId();

				String accessToken =  userLoginResponse.getAccessToken();//登录SDK后返回的accessToken
				Long uid = userLoginResponse.getUid();//登录SDK后返回的uid
				String channel = userLoginResponse.getChannel();//登录渠道
				String channelUid = userLoginResponse.getChannelUid();//渠道登录UID
				try{
					JSONObject json = new JSONObject();
					json.put("productId",productId);
					json.put("accessToken",accessToken);
					json.put("uid",uid);
					json.put("channel",channel);
					json.put("channelUid",channelUid);
					QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",true,json.toString());
				}catch(Exception error){
					ToolActivity.Logger(error.toString());
					QYMainActivity.mQYMainActivity.DoCallBack("Error",false,error.toString());
				}
            }

			@Override
            public void onLogout(Object... args) {
				QYMainActivity.mQYMainActivity.DoCallBack("Logout",true,"{}");
            }
        });
	}

    /**
     * The lifecycle hooks below pass their call to FastSdk one to one; the permission, focus and
     * restore-state hooks are left empty.
     */
    @Override public void onResume() {
        FastSdk.onResume(QYMainActivity.mContext);
    }

    @Override public void onPause() {
        FastSdk.onPause(QYMainActivity.mContext);
    }

    @Override public void onStop() {
        FastSdk.onStop(QYMainActivity.mContext);
    }

    @Override public void onStart() {
        FastSdk.onStart(QYMainActivity.mContext);
		// The first onStart sends the game_init start and game_init_result ok pair twice over:
		// once as queued log points and once as BI uploads with equipment "early". A JSON error is
		// logged and skips the rest.
		if(!hasLogInit){
				hasLogInit = true;
				try{
					JSONObject game_init = new JSONObject();
					game_init.put("action","game_init");
					game_init.put("phylum","4");
					game_init.put("classfield","start");
					UploadSpeciallLogPoint(game_init.toString());

					JSONObject game_init_result = new JSONObject();
					game_init_result.put("action","game_init_result");
					game_init_result.put("phylum","5");
					game_init_result.put("classfield","ok");
					UploadSpeciallLogPoint(game_init_result.toString());

					JSONObject bi_game_init = new JSONObject();
					bi_game_init.put("equipment","early");
					bi_game_init.put("kingdom","game_init");
					bi_game_init.put("phylum","4");
					bi_game_init.put("classfield","start");
					// UploadBI builds its request right away on the calling thread, while the two
					// log points above wait in the handler's queue.
					UploadBI(bi_game_init.toString());

					JSONObject bi_game_init_result = new JSONObject();
					bi_game_init_result.put("equipment","early");
					bi_game_init_result.put("kingdom","game_init_result");
					bi_game_init_result.put("phylum","5");
					bi_game_init_result.put("classfield","ok");
					UploadBI(bi_game_init_result.toString());
				}catch(Exception e){
					ToolActivity.Logger(e.toString());
				}
		}
    }

    @Override public void onRestart() {
        FastSdk.onRestart(QYMainActivity.mContext);
    }

    @Override public void onDestroy() {
        FastSdk.onDestroy(QYMainActivity.mContext);
    }

    @Override public void onNewIntent(Intent intent) {
        FastSdk.onNewIntent(intent);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FastSdk.onActivityResult(QYMainActivity.mContext, requestCode, resultCode, data);
    }
    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        FastSdk.onConfigurationChanged(QYMainActivity.mContext, newConfig);
    }

    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        FastSdk.onSaveInstanceState(outState);
    }

    @Override public void onBackPressed() {
        FastSdk.onBackPressed();
    }
	
	    /**
	     * Only the back key opens the FastSdk exit flow; the method returns false for every key,
	     * so no key event is marked handled here.
	     */
	    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
			
            FastSdk.exit(QYMainActivity.mContext, null, new ExitCallback() {
                @Override
                public void onExitSuccess(String msg) {
					// Two exit BI events are started, then the activity finishes, the home screen
					// is brought up and the process is killed, so nothing after this callback
					// runs.
					ExitBI("exit_stop");
					ExitBI("exit_manual");
					QYMainActivity.mActivity.finish();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    QYMainActivity.mActivity.startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onCustomExit(final String msg) {
                    // The cancel button has no listener and just closes the dialog; confirming
                    // runs the same exit path with the same msg. setCancelable(false) keeps back
                    // presses and outside touches from closing it.
                    new AlertDialog.Builder(QYMainActivity.mContext).setTitle("退出游戏？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onExitSuccess(msg);
                                }
                            }).setCancelable(false).show();
                }
            });
        }
        return false;
    }

	/**
	 * Shifts the configured pfid 16 bits up and ORs the server id into the low bits: pfid 3 and
	 * serverid 12 give 196608 | 12 = 196620. Server ids from 0 to 65535 stay in the low 16 bits;
	 * with pfid 0 the zone id equals the server id. A non-numeric pfid makes Integer.valueOf throw
	 * to the caller.
	 */
	public static String GetZoneID(int serverid){
		int pfid = Integer.valueOf(ToolActivity.GetAppConfig(QYMainActivity.mContext, "pfid", "0"));
		int result = (pfid  << 16); 
		result = result | serverid;
		String zoneId = String.valueOf(result);
		ToolActivity.Logger("pfid:"+pfid + " serverid:"+serverid + "  ZoneID:"+ zoneId);
		return zoneId;
	}

	/**
	 * kingdom is the only required key: item.get throws without it and the game gets "Error".
	 * Without SID the clientid is "0", without equipment it is "early", and phylum and classfield
	 * default to ""; clientVersion is left out when absent and ip is sent empty.
	 */
	public String UploadBI(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			JSONObject upload = new JSONObject();
			upload.put("udid",ToolActivity.GetIMEI());
			String clientId = "0";
			if(item.has("SID")){
				clientId =  GetZoneID(item.getInt("SID"));
			}
			upload.put("clientid",clientId);
			String equipment = "early";
			if(item.has("equipment")){
				equipment = item.getString("equipment");
			}
			upload.put("equipment",equipment);
			upload.put("kingdom",item.get("kingdom"));
			if(item.has("phylum")){
				upload.put("phylum",item.getString("phylum"));
			}else{
				upload.put("phylum","");
			}
			if(item.has("classfield")){
				upload.put("classfield",item.get("classfield"));
			}else{
				upload.put("classfield","");
			}

			upload.put("family","");
			upload.put("genus","");
			upload.put("value","");
			upload.put("simulator","0");
			upload.put("creative",hulaiBIChannel);
			if(item.has("clientVersion")){
				upload.put("clientVersion",item.getString("clientVersion"));
			}
			
			upload.put("phone",ToolActivity.GetPlatformVersion());
			upload.put("system",ToolActivity.GetAndroidVersion2());
			long lt = System.currentTimeMillis();
			// Date and time are taken in the GMT+8 zone, not the device zone, and the same date is
			// reused as ds in the URL.
			Time t = new Time("GMT+8");
			t.setToNow();
			String date = ToolActivity.FormatDate(t);
			String time = ToolActivity.FormaTime(t);
			upload.put("eqDate",date);
			upload.put("eqTime",time);

			//extra：内存总量、CPU名称、渠道号
			String extra = "";
			// Gives e.g. "ram:<total>,CPU:<name>,download_from:<biChannel>"; the last part is
			// empty before init succeeds.
			extra = extra + "ram:"+ToolActivity.GetRAMTotalSpace();
			extra = extra + ",CPU:"+ToolActivity.getCpuName();
			extra = extra + ",download_from:"+ hulaiBIChannel;
			upload.put("extra",extra);
			String uploadStr = upload.toString();

			String ip = "";
			if(item.has("ip")){
				ip = item.getString("ip");
			}
			
			// Base URL, snid and gameid come from app config with fixed defaults; both outcomes of
			// the request are only logged.
			String hulaiBIURL = ToolActivity.GetAppConfig(QYMainActivity.mContext, "hulaiBIURL", "http://203.0.113.10/tracking/");
			String hulaiSNID = ToolActivity.GetAppConfig(QYMainActivity.mContext, "hulaiSNID", "34");
			String hulaiGAMEID = ToolActivity.GetAppConfig(QYMainActivity.mContext, "hulaiGAMEID", "907");

        	String url = hulaiBIURL + "?snid=" + hulaiSNID + "&gameid=" + hulaiGAMEID;
        	url += "&metric=equipment";
        	url += "&clientid=" + clientId;
        	url += "&ip=" + ip;
        	url += "&ds=" + date;
        	url += "&jsonString=" + URLEncoder.encode(uploadStr, "UTF-8");
        	// The JSON is encoded; in the other query values only spaces are escaped.
        	url = url.replace(" ", "%20");
			ToolActivity.Logger("equipment上报url："+url);
			HttpUtlis.getRequest(url, null, new OnResponseListner() {
				@Override
				public void onSucess(String sucess) {
					ToolActivity.Logger("胡来上报成功:"+sucess);
					return;
				}
				
				@Override
				public void onError(String error) {
					ToolActivity.Logger("胡来上报失败:"+error);
					return;
				}
			});

		}catch(Exception e){
			ToolActivity.Logger(e.toString());
			QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
		}
		// The HTTP outcome never reaches the game; only failures while building the request do, as
		// "Error".
		return "";
	}

	/**
	 * Sends a BI event carrying only kingdom, so it gets UploadBI's defaults: clientid "0",
	 * equipment "early" and empty phylum and classfield. A failure here is only logged.
	 */
	private void ExitBI(String kingdom){
		try{
			JSONObject json = new JSONObject();
			json.put("kingdom",kingdom);
			UploadBI(json.toString());
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}

	
	/**
	 * Each call replaces the payload and restarts the schedule: one upload goes out at once on a
	 * new thread, then the runnable fires every beatHowLong on the handler's thread, reposting
	 * itself before starting another upload thread.
	 */
	public void StartBeat(String jsonStr){
		beatJsonStr = jsonStr;
		// The runnable is created once and reused, so removeCallbacks in StopBeat matches every
		// pending post of it.
		if(beatRunnable == null){
			beatRunnable = new Runnable() {
				@Override
               public void run() {
					ToolActivity.Logger("执行Beat");
					handler.postDelayed(beatRunnable, beatHowLong);
					new Thread(new Runnable(){
						@Override
						public void run(){			
							UploadBeat();
						}
					}).start();
                }
            };
		}
		// Cancels the pending post of a running chain before posting anew; without this two
		// self-reposting chains would run and beats would double.
		if(beating){
			StopBeat();
		}
		handler.postDelayed(beatRunnable, beatHowLong);
		beating = true;
		ToolActivity.Logger("开始Beat");
		new Thread(new Runnable(){
			@Override
			public void run(){			
				UploadBeat();
			}
		}).start();
	}
	
	/**
	 * Removes only posts still waiting; once removed, the reposting runnable is not called again
	 * until StartBeat.
	 */
	public void StopBeat(){
		if(beating){
			beating = false;
			if(beatRunnable != null){
				handler.removeCallbacks(beatRunnable);
			}
			ToolActivity.Logger("停止 Beat");
		}
	}

	/**
	 * Runs on a worker thread and reads the shared beatJsonStr. userId, SID and ip are required; a
	 * missing one or bad JSON is only logged, with no event to the game, and the next beat was
	 * already posted.
	 */
	private void UploadBeat(){
		try{
			JSONObject item = new JSONObject(beatJsonStr);
			JSONObject upload = new JSONObject();
			upload.put("userId",item.getString("userId"));
			upload.put("udid",ToolActivity.GetIMEI());
			String clientId = GetZoneID(item.getInt("SID"));
			upload.put("clientid",clientId);
			upload.put("ip",item.getString("ip"));
			upload.put("creative",hulaiBIChannel);
			Time t = new Time("GMT+8");
			t.setToNow();
			String date = ToolActivity.FormatDate(t);
			String time = ToolActivity.FormaTime(t);
			upload.put("date",date);
			upload.put("time",time);
			upload.put("extra","");
			upload.put("kingdom","");
			upload.put("phylum","");
			upload.put("classfield","");
			upload.put("family","");
			upload.put("genus","");
			upload.put("value","");
			String uploadStr = upload.toString();
			

			String hulaiBeatURL = ToolActivity.GetAppConfig(QYMainActivity.mContext, "hulaiBeatURL", "http://203.0.113.10/tracking/");
			String hulaiSNID = ToolActivity.GetAppConfig(QYMainActivity.mContext, "hulaiSNID", "34");
			String hulaiGAMEID = ToolActivity.GetAppConfig(QYMainActivity.mContext, "hulaiGAMEID", "907");

        	// Same URL layout as UploadBI but with metric=Beat and its own base URL key; the
        	// payload's ip appears both in the query and inside jsonString.
        	String url = hulaiBeatURL + "?snid=" + hulaiSNID + "&gameid=" + hulaiGAMEID;
        	url += "&metric=Beat";
        	url += "&clientid=" + clientId;
        	url += "&ip=" + item.getString("ip");
        	url += "&ds=" + date;
        	url += "&jsonString=" + URLEncoder.encode(uploadStr, "UTF-8");
        	url = url.replace(" ", "%20");
			ToolActivity.Logger("beat上报url："+url);
			HttpUtlis.getRequest(url, null, new OnResponseListner() {
			@Override
			public void onSucess(String sucess) {
				ToolActivity.Logger("beat上报成功:"+sucess);
				return;
			}
			
			@Override
			public void onError(String error) {
				ToolActivity.Logger("beat上报失败:"+error);
				return;
			}
		});
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	
		
	}

	//特殊功能码：31 加QQ好友，41 QQ群绑定，42 QQ群加入，43 查询是否绑定QQ群，44 QQ群解绑定
	private void BangQQun(String jsonStr){
		// All four keys are read before the channel check, so a payload missing one is logged and
		// dropped on any channel. The call is made only for the one channel name compared below
		// and when FastSdk lists a non-empty entry for code 41, with arguments ordered guid, SID,
		// guidName, actorId; nothing is reported back.
		try{
			JSONObject item = new JSONObject(jsonStr);
			String guid = item.getString("guid");
			String guidName = item.getString("guidName");
			String sid = item.getString("SID");
			String roleId = item.getString("actorId");

			if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
				if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(41))) {
					FastSdk.invokeSpecialFunction(41, new Object[]{guid, sid, guidName, roleId});
				}
			}
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}

	/**
	 * Same reads, checks and argument order as BangQQun, under code 42; nothing is reported back.
	 */
	private void JoinQQun(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			String guid = item.getString("guid");
			String guidName = item.getString("guidName");
			String sid = item.getString("SID");
			String roleId = item.getString("actorId");

			if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
				if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(42))) {
					FastSdk.invokeSpecialFunction(42, new Object[]{guid, sid, guidName, roleId});
				}
			}
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}

		/**
		 * Reports "GetHasBangQQunCallback" true only when the callback gets code 43 with success,
		 * at least two params, a String in params[1] and Boolean true in params[0]; any other
		 * outcome reports false, always with "{}".
		 */
		private void GetHasBangQQun(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			String guid = item.getString("guid");
			String guidName = item.getString("guidName");
			String sid = item.getString("SID");
			String roleId = item.getString("actorId");

			if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
				if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(43))) {
					FastSdk.invokeSpecialFunction(43, new Object[]{guid, sid, guidName, roleId,new CommonCallback() {
					@Override
					public void process(int code, boolean success, Object... params) {
						//成功回调
						if (43 == code && success) {
							if(params != null && params.length > 1 && params[1] instanceof String) {
								if(params[0] != null && params[0] instanceof Boolean && (boolean)params[0] == true){
									QYMainActivity.mQYMainActivity.DoCallBack("GetHasBangQQunCallback",true,"{}");
								}else{
									QYMainActivity.mQYMainActivity.DoCallBack("GetHasBangQQunCallback",false,"{}");
								}
							}else{
								QYMainActivity.mQYMainActivity.DoCallBack("GetHasBangQQunCallback",false,"{}");
							}
						}else{
							QYMainActivity.mQYMainActivity.DoCallBack("GetHasBangQQunCallback",false,"{}");
						}
					}
				}});
				}
			}
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}

	/**
	 * Like GetHasBangQQun under code 44 and "UnBangQQunCallback", except params[1] need not be a
	 * String; two params and Boolean true in params[0] are still needed for true.
	 */
	private void UnBangQQun(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			String guid = item.getString("guid");
			String guidName = item.getString("guidName");
			String sid = item.getString("SID");
			String roleId = item.getString("actorId");

			if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
				if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(44))) {
					FastSdk.invokeSpecialFunction(44, new Object[]{guid, sid, guidName, roleId,new CommonCallback() {
					@Override
					public void process(int code, boolean success, Object... params) {
						//成功回调
						if (44 == code && success) {
							if(params != null && params.length > 1) {
								if(params[0] != null && params[0] instanceof Boolean && (boolean)params[0] == true){
									QYMainActivity.mQYMainActivity.DoCallBack("UnBangQQunCallback",true,"{}");
								}else{
									QYMainActivity.mQYMainActivity.DoCallBack("UnBangQQunCallback",false,"{}");
								}
							}else{
								QYMainActivity.mQYMainActivity.DoCallBack("UnBangQQunCallback",false,"{}");
							}
						}else{
							QYMainActivity.mQYMainActivity.DoCallBack("UnBangQQunCallback",false,"{}");
						}
					}
				}});
				}
			}
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}

	/**
	 * account, actorName and mark are all required and passed in that order under code 31, with no
	 * callback.
	 */
	private void AddQQFriend(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			String account = item.getString("account");
			String actorName = item.getString("actorName");
			String mark = item.getString("mark");

			if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
				if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(31))) {
					FastSdk.invokeSpecialFunction(31, new Object[]{account, actorName, mark});
				}
			}
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}

	/**
	 * Reports true only when code 13 succeeds and params[0] is a String; that string is not
	 * forwarded, the game always gets "{}".
	 */
	private void ShareToQQ(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			String title = item.getString("title");
			String content = item.getString("content");
			String url = item.getString("url");
			String fileName = item.getString("fileName");

			if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
				if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(13))) {
					FastSdk.invokeSpecialFunction(13, new Object[]{title, content, url, fileName,new CommonCallback() {
					@Override
					public void process(int code, boolean success, Object... params) {
						//成功回调
						if (13 == code && success) {
							if(params != null && params.length > 0 && params[0] instanceof String) {
								QYMainActivity.mQYMainActivity.DoCallBack("ShareToQQCallback",true,"{}");
							}else{
								QYMainActivity.mQYMainActivity.DoCallBack("ShareToQQCallback",false,"{}");
							}
						}else{
							QYMainActivity.mQYMainActivity.DoCallBack("ShareToQQCallback",false,"{}");
						}
					}
				}});
				}
			}
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}

	/**
	 * Same as ShareToQQ under code 22, except fileName is passed wrapped in a one-element String
	 * array instead of a plain String.
	 */
	private void ShareToQZone(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			String title = item.getString("title");
			String content = item.getString("content");
			String url = item.getString("url");
			String sfileName = item.getString("fileName");
			String[] fileName = new String[1];
			fileName[0] = sfileName;

			if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
				if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(22))) {
					FastSdk.invokeSpecialFunction(22, new Object[]{title, content, url, fileName,new CommonCallback() {
					@Override
					public void process(int code, boolean success, Object... params) {
						//成功回调
						if (22 == code && success) {
							if(params != null && params.length > 0 && params[0] instanceof String) {
								QYMainActivity.mQYMainActivity.DoCallBack("ShareToQZoneCallback",true,"{}");
							}else{
								QYMainActivity.mQYMainActivity.DoCallBack("ShareToQZoneCallback",false,"{}");
							}
						}else{
							QYMainActivity.mQYMainActivity.DoCallBack("ShareToQZoneCallback",false,"{}");
						}
					}
				}});
				}
			}

		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}

	/**
	 * Takes no payload; code 51 is invoked with an empty argument array and nothing is reported.
	 */
	private void OpenBuLuo(){
		if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
			if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(51))) {
				FastSdk.invokeSpecialFunction(51, new Object[]{});
			}
		}
	}

	/**
	 * vip, month and aid are passed as strings under code 52; getString also accepts numbers, so
	 * month may arrive as 3 or "3".
	 */
	private void OpenQQVip(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			String vip = item.getString("vip");
			String month = item.getString("month");
			String aid = item.getString("aid");

			if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
				if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(52))) {
					FastSdk.invokeSpecialFunction(52, new Object[]{vip, month, aid});
				}
			}
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}

	/**
	 * jsonStr is not read. Codes 1 and 2 are checked and invoked separately, so either may run
	 * alone; each reports its params[0] string only on success, and a failure sends no event at
	 * all.
	 */
	private void ReqGetUserInfo(String jsonStr){
		if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
			//1, 获取QQ用户信息
			if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(1))) {
			FastSdk.invokeSpecialFunction(1, new Object[]{new CommonCallback() {
				@Override
				public void process(int code, boolean success, Object... params) {
					//成功回调
					if (1 == code && success) {
						if(params != null && params.length > 0 && params[0] instanceof String) {
							QYMainActivity.mQYMainActivity.DoCallBack("GetQQInfoCallback",true,params[0].toString());
						}
					}
				}
			}});
			}
			//2, 获取QQ会员信息
			if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(2))) {
			FastSdk.invokeSpecialFunction(2, new Object[]{new CommonCallback() {
				@Override
				public void process(int code, boolean success, Object... params) {
					//成功回调
					if (2 == code && success) {
						if(params != null && params.length > 0 && params[0] instanceof String) {
							QYMainActivity.mQYMainActivity.DoCallBack("GetQQVIPInfoCallback",true,params[0].toString());
						}
					}
				}
			}});
			}
		}
	}

	/**
	 * Reports the Integer in params[0] as text, e.g. 2 becomes "2", only on success with at least
	 * two params; every other outcome sends nothing, so the game cannot tell a failure from no
	 * answer.
	 */
	private void CheckBangPaiInfo(String jsonStr){
		try{
			JSONObject item = new JSONObject(jsonStr);
			String guid = item.getString("guid");
			String SID = item.getString("SID");
			if(FastSdk.getChannelInfo().getChannel().equals("qqhulian")) {
				if(!TextUtils.isEmpty((CharSequence) FastSdk.getSpecialFunctionCodes().get(45))) {
					FastSdk.invokeSpecialFunction(45, new Object[]{guid, SID,new CommonCallback() {
					@Override
					public void process(int code, boolean success, Object... params) {
						//成功回调
						if (45 == code && success) {
							if(params != null && params.length > 1 && params[0] != null && params[0] instanceof Integer) {
								QYMainActivity.mQYMainActivity.DoCallBack("CheckBangPaiInfoCallback",true,params[0].toString());
							}
						}
					}
				}});
				}
			}
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}
}
