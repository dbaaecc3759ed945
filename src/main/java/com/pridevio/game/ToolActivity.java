/*
 * Static helpers, called from the Unity side, cover device details, storage and memory figures,
 * asset and local file reads, a cached key-value app config, date and time formatting, and intents
 * that open other apps, a browser or the system settings. Most methods reach the platform through
 * the activity in UnityPlayer.currentActivity, a few go through static fields of QYMainActivity,
 * and others take a Context argument. Two lazily filled static fields are shared state. One is the
 * config map, built on the first GetAppConfig call from a local file or a bundled asset. The other
 * is the CPU name, read once from /proc/cpuinfo.
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ToolActivity {
	
	/**
	 * Parsed config entries. This stays null until the first GetAppConfig call fills it, and it is
	 * never reloaded, so later edits to the config file are not seen while the process lives.
	 */
	private static HashMap<String,String> _config;
	/**
	 * The method name says "greater than 22", and the test is >= M (23), which is the same thing.
	 */
	public static boolean CheckHasGreater22(Activity act) {
		return act.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
	}


	/**
	 * Tries the telephony device id first. If that throws or yields null or empty, it falls back
	 * to the ANDROID_ID setting, and only if that lookup throws does it use Build.SERIAL. A null
	 * ANDROID_ID is returned as null, not replaced.
	 */
	public static String GetIMEI() {
		Activity act = GetActivity();
		String imei = "";
		try {
			act.getBaseContext();
			TelephonyManager telephonyManager = (TelephonyManager) act
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {

		}
		if (imei == null || imei.length() == 0) {
			try {
				imei = android.provider.Settings.System.getString(act.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				imei = android.os.Build.SERIAL;
			}
		}
		return imei;
	}
	
	
	public static String GetPlatformVersion(){
		return android.os.Build.MODEL;
	}
	
	public static String GetAndroidVersion(){
		// Returns the API level as a string, such as "23", while GetAndroidVersion2 returns the
		// user-visible release name.
		return android.os.Build.VERSION.SDK;
	}

	public static String GetAndroidVersion2(){	
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static Activity GetActivity(){
		return UnityPlayer.currentActivity;
	}
	
	/**
	 * ROM空闲空间
	 */
	public static long GetROMFreeSpace() {
		// Bytes free on the partition that holds the data directory, not the space used by this
		// app.
		return Environment.getDataDirectory().getFreeSpace();
	}

	/**
	 * ROM总空间
	 * @return
	 */
	public static long GetROMTotalSpace() {
		return Environment.getDataDirectory().getTotalSpace();
	}
	
	/**
	 * RAM空闲空间
	 * @return
	 */
	public static long GetRAMFreeSpace(){
		// Fills a fresh MemoryInfo snapshot; availMem is in bytes and changes from call to call.
		ActivityManager m = (ActivityManager) GetActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		m.getMemoryInfo(info);
		return info.availMem;
	}
	
	/**
	 * RAM总空间
	 * @return
	 */
	public static long GetRAMTotalSpace(){
		ActivityManager m = (ActivityManager) GetActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		m.getMemoryInfo(info);
		return info.totalMem;
	}
	

	
	/***
	 * 检查文件是否存在
	 * @return
	 */
	public static boolean CheckOpenAssetFile(String path) {
		// Existence is tested by opening the asset, so any IOException, including a missing path,
		// yields false.
		boolean ret = false;
		try {
			InputStream stream = UnityPlayer.currentActivity.getAssets().open(path);
			stream.close();
			ret = true;
		} catch (IOException e) {
			ret = false;
		}
		return ret;
	}

	public static int GetAssetFileLength(String path) {
		int len = 0;
		try {
			InputStream stream = UnityPlayer.currentActivity.getAssets().open(path);
			// Counts bytes one read at a time until end of stream (-1), so the result is the
			// asset's readable size; a failure to open or read gives -1.
			while (stream.read() >= 0) {
				len++;
			}
			stream.close();
		} catch (IOException e) {
			len = -1;
		}
		return len;
	}

	public static int GetAssetFileLength(Context context,String path) {
		int len = 0;
		try {
			InputStream stream = context.getAssets().open(path);
			while (stream.read() >= 0) {
				len++;
			}

			stream.close();
		} catch (IOException e) {
			len = -1;
		}
		return len;
	}

	public static void Logger(String str) {
		Log.i("com.pridevio.game", str);
	}
	
	/**
	 * 获取External存储的完全路径
	 * @return
	 */
	private static String GetExternalPath(Context context){
		// getExternalFilesDir("") ends in /files, and removing it gives the app's external root,
		// so ".../Android/data/pkg/files" becomes ".../Android/data/pkg". Every occurrence of
		// "/files" in the path is removed, not only the trailing one.
		return context.getExternalFilesDir("").toString().replaceAll("/files", "");
	}
	
	/**
	 * 获取Internal存储的完全路径
	 * @return
	 */
	private static String GetInternalPath(Context context){
		return context.getFilesDir().toString().replaceAll("/files", "");
	}
	
	
	/**
	 * 获取本地文件的完全路径，先查External再查Internal，都不存在时返回null
	 * @param filename
	 * @return
	 */
	public static String GetLocalFileRealPath(Context context,String filename){
		// filename is appended as it stands, so it must begin with "/", as GetAppConfig's
		// "/AppConfig.json" does. When both copies exist, the external one wins.
		final String eRestorePath = GetExternalPath(context) + filename;
		File eFile = new File(eRestorePath);
		if (!eFile.exists()) {
			final String iRestorePath = GetInternalPath(context) + filename;
			File iFile = new File(iRestorePath);
			if (!iFile.exists()) {
				return null;
			}
			return iRestorePath;
		}
		return eRestorePath;
	}
	

	/**
	 * 获取包数据填充的配置信息
	 * @return
	 */
	public static String GetAppConfig(Context context, String key, String defvalue) {
		try {
			// The map is assigned before parsing starts, so if reading throws, the empty or partly
			// filled map stays and later calls never retry the read.
			if(_config == null)
			{
				_config = new HashMap<String,String>();
				String configPath = GetLocalFileRealPath(context,"/AppConfig.json");
				String configString = null;
				if(configPath != null){
					Logger("Appconfig 读取外部文件");
					File file = new File(configPath);
					FileInputStream is =new FileInputStream(file);
					// The buffer is sized from file.length(), and the bytes are decoded with the
					// platform default charset.
					byte[] bytes =new byte[(int)file.length()];
					is.read(bytes);
					is.close();
					configString = new String(bytes);
				}else{
					Logger("Appconfig 读取内部文件");
					// If the asset is missing, ReadAssetFile returns null and new String(null)
					// throws; the outer catch logs this and defvalue is returned.
					configString = new String(ReadAssetFile(context, "AppConfig.json"));
				}

				String LINE_SEP = System.getProperty("line.separator");
				// Lines are split on the platform separator, "\n" on Android; a "\r" left by CRLF
				// files is removed by the trim below.
				String lines[] = configString.split(LINE_SEP);
				for (int i = 0; i < lines.length; i++) {
					// Only trimmed lines that start with # are skipped. Spaces around the colon
					// are kept, so "a : b" stores key "a " and value " b".
					String line = lines[i].trim();
					if (!line.startsWith("#")) {
						// Split at the first ":" only, so a value may itself hold ":" (a URL).
						String keyValue[] = line.split(":", 2);
						if(keyValue.length<2){
							// 忽略无效参数
							continue;
						}
						// A later duplicate key overwrites the earlier one.
						_config.put(keyValue[0], keyValue[1]);
					}
				}
			}
			
			// The key must match the stored text exactly; an absent key or any exception falls
			// through to defvalue.
			if(_config.containsKey(key))
				return _config.get(key).toString();
			
		} catch (Exception ex) {
			Logger(ex.toString());
		}
		return defvalue;
	}
	
	/***
	 * 读取Assets中的文件
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static byte[] ReadAssetFile(Context context,String fileName){
		try {
			InputStream is = context.getAssets().open(fileName);
			// The length comes from a separate full pass over the asset. If that pass returns -1,
			// new byte[-1] throws and null is returned. readFully blocks until exactly length
			// bytes are read, and an empty asset gives a zero-length array.
			final int length = GetAssetFileLength(context,fileName);
			byte[] bytes = new byte[length];
			new DataInputStream(is).readFully(bytes, 0, length);
			is.close();
			return bytes;
		} catch (Exception ex) {
			Logger(ex.toString());
		}	
		return null;
		
	}
	
	/**
	 * 获取版本号
	 * @return
	 */
	public static int GetVersionCode(){
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		Activity context = GetActivity();
		PackageManager manager = context.getPackageManager();
	    try {
	        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
	        versionCode = info.versionCode;  
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionCode;
	}
	
	/**
	 * 获取屏幕大小的宽度
	 * @param act
	 * @return
	 */
	public static int GetScreenSizeWidth(Activity act){
		DisplayMetrics dm = new DisplayMetrics();  
		// getMetrics reports the display area available to the app, which can leave out system
		// bars, so it may be smaller than the panel resolution.
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
	}
	
	/**
	 * 获取屏幕大小的高度
	 * @param act
	 * @return
	 */
	public static int GetScreenSizeHight(Activity act){
		 DisplayMetrics dm = new DisplayMetrics();  
		 act.getWindowManager().getDefaultDisplay().getMetrics(dm);  
	     int screenHeight = dm.heightPixels;
	     return screenHeight;
	}
	
	/**
	 * 获取手机厂商
	 * @return
	 */
	public static String GetCompany(){
		return android.os.Build.BRAND;
	}
	


	private static String cpuName;
	/***
	 * 获取CPU型号
	 * @return
	 */
	public static String getCpuName(){  
		 // Caches whatever the first call produces, including the fallback text, so /proc/cpuinfo
		 // is read at most once per process.
		 if (cpuName != null) {  
		     return cpuName;  
		 } else{  
		     try{  
		         FileReader fr = new FileReader("/proc/cpuinfo");  
		         BufferedReader br = new BufferedReader(fr);  
		         // Keeps the text after the first colon and its following whitespace on the first
		         // line, so "Processor\t: model text" gives "model text". A line without that
		         // pattern throws on index 1, and the fallback is cached instead.
		         cpuName = br.readLine().split(":\\s+", 2)[1];  
		         br.close();
		     } catch (Exception e) {
		    	 cpuName = "未知cpu型号";
		     }  
		     return cpuName;  
		 }  
	}  
	
	// Time.month is zero-based
	public static String FormatDate(Time t){
		// Zero-pads month and day; with month 2 and monthDay 7, the result ends in "-03-07".
		return t.year + "-" + (t.month + 1<10?"0" + (t.month + 1):t.month + 1) + "-" +(t.monthDay<10?"0" + t.monthDay:t.monthDay);
	}
	public static String FormaTime(Time t){
		// Pads each field to two digits, so hour 9, minute 5 and second 30 give "09:05:30"; hour
		// runs from 0 to 23.
		return (t.hour<10?"0" + t.hour:t.hour)+":"+(t.minute<10?"0" + t.minute:t.minute)+":"+(t.second<10?"0" + t.second:t.second);
	}
	
	/**
	 * 判断手机是否安装了qq
	 * @return
	 */
	public static boolean isQQClientAvailable(){
		Activity act = GetActivity();
		PackageManager packageManager = act.getPackageManager();
		// Scans every installed package and compares its name, ignoring case, with two fixed
		// package names.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if(pinfo != null){
			for(int i=0;i<pinfo.size();i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same scan, but it returns the strings "true" or "false" for callers that expect text.
	 */
	public static String isQQClientAvailableForLua(){
		Activity act = GetActivity();
		PackageManager packageManager = act.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if(pinfo != null){
			for(int i=0;i<pinfo.size();i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")){
					return "true";
				}
			}
		}
		return "false";
	}
	
	public static boolean isValidIntent(Context context, Intent intent) {  
	    PackageManager packageManager = context.getPackageManager();  
	    // True when at least one activity can handle the intent. The callers check this before
	    // startActivity, so an unhandled URI is logged rather than thrown as
	    // ActivityNotFoundException.
	    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);  
	    return !activities.isEmpty();  
	}  

	
	/**
	 * 添加指定QQ为好友
	 * @param qq
	 */
	public static void AddQQFriend(String qq){
	    // qq is appended to the query string without escaping.
	    String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;  
	    Activity act = GetActivity();
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
	    if (isValidIntent(act, intent)) {  
	        act.startActivity(intent);  
	    } else {  
	        Logger("URI无效：" + url);
	    } 
	}
	
	/**
	 * 添加指定QQ群
	 * @param key
	 */
	public static void AddQQQun(String key){
		  Intent intent = new Intent();
		  // key is appended at the end of a parameter that is already percent-encoded.
		  intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+key));
		  Activity act = GetActivity();
		  if (isValidIntent(act, intent)) {
		      act.startActivity(intent);
		  } else {
		      Logger("URI无效：" + intent.getDataString());
		  }
	}
	
	public static void CopyTextToClipboard(final String text) {
	    final Activity act = GetActivity();
	    // Clipboard work is posted to the UI thread, so this method returns before the text is
	    // set.
	    act.runOnUiThread(new Runnable() {

	        public void run() {
	            ClipboardManager clipboardManager = (ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);  
	            ClipData clipData = ClipData.newPlainText("playerId", text);
	            clipboardManager.setPrimaryClip(clipData);
	            
	        }
	    });
	}

	public static void OpenUrlWithBroswer(final String url){
		Uri uri = Uri.parse(url);  
	    Intent it  = new Intent(Intent.ACTION_VIEW,uri);
	    // Uses QYMainActivity.mActivity and makes no resolver check, so a URL that no activity
	    // handles throws ActivityNotFoundException to the caller.
	    QYMainActivity.mActivity.startActivity(it);
	}
	
	
	public static void WriteFile(String filePath,String str){
		try
		{
			File file = new File(filePath);
			if(!file.exists())
			{
				file.createNewFile();
			}
			// Passing false for append truncates existing content. Text is written as GBK bytes,
			// so readers must decode with the same charset, and any failure is only logged.
			FileOutputStream outputStream = new FileOutputStream(file,false);
			outputStream.write(str.getBytes("gbk"));
			outputStream.flush();
			outputStream.close();
			
		}catch(Exception e){
			ToolActivity.Logger(e.toString());
		}
	}
	
	/**
	 * 取包名
	 * @return
	 */
	static public String GetPackageName() {
		// Returns "" if anything throws, including when QYMainActivity.mContext is still null.
		String packageName = "";
		try {
			Context context = QYMainActivity.mContext;
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			packageName = info.packageName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}
	
	public static void OpenSysSetting(){
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		// Opens the top-level system settings screen through QYMainActivity.mContext.
		QYMainActivity.mContext.startActivity(intent);
	}
	

}
