/*
 * Static helpers that report app, device, network and locale details, all reading context from the
 * AppActivity stored by initAppactivity. That call comes from AppActivity.onCreate, and a getter
 * used earlier hits a null _appInstance. getDevicrsId keeps a generated id in the
 * SharedPreferences file "sszg", so it stays the same across launches.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.rsdk.Util.devicehelper.DeviceHelper;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class GameDotUtil {
	private static AppActivity _appInstance = null;

	/**
	 * Same value, 0, as Context.MODE_PRIVATE, so the preferences file is private to the app.
	 */
	private static final int MODE_PRIVATE= 0;
	public static void initAppactivity(AppActivity appActivity){
	    _appInstance = appActivity;
	    Log.d("GameDotDebug","初始化上下文环境");
	}

	//设备id
	public static String getDevicrsId() {
		// Generates and stores the id on first use, then reads it back.
		setDeviceId("sszg", "sszg_DeviceId");
	    return getGameInfo("sszg", "sszg_DeviceId");
	}

	//版本号
	public static String getAppVersionCode() {
		String s = "";
		PackageManager manager = _appInstance.getPackageManager();
		try {
			// The version code is turned into a string; "" is returned when the package lookup
			// fails.
			s = "" + manager.getPackageInfo(_appInstance.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return s;
	}

	//网络状态
	public static String gerPhoneNet() {
        String r = "";
	    boolean wifi = isWiFi(_appInstance);
	    boolean md = isMobileData(_appInstance);
		// Each flag tests the type of the single active network, and the four cases map to fixed
		// labels.
		if (wifi && md) {
		    r = "wifi && mobiledata";
        } else if (wifi && (!md)) {
		    r = "wifi";
        } else if ((!wifi) && md) {
            r = "mobileData";
        } else {
            r = "no wifi && no mobiledata";
        }
	    return r;
	}
	//手机型号
	public static String getPhoneModel() {
	    String s = android.os.Build.MODEL;
	    if (s == null) {
	        s = "unknow";
        }
	    return s;
	}
	/**
     * 获取当前App应用名称
     * 同：getResources().getString(R.string.app_name);
     */
    public String getAppName() {
        Log.d("SdkUtil", "======获取应用名称");
        try {
            String appName = "" + _appInstance.getPackageManager()
                    .getApplicationInfo(_appInstance.getPackageName(),
                            PackageManager.GET_META_DATA)
                    .loadLabel(_appInstance.getPackageManager());
            Log.d("SdkUtil", "appname ==  " + appName);
            return appName;
        } catch (Exception e) {
            Log.d("SdkUtil", "appName" + e.toString());
            e.printStackTrace();
        }
        return "";
    }
	//系统版本
	public static String getPhoneSysVersion() {
		String r = Integer.toString(android.os.Build.VERSION.SDK_INT);
		if (r == null) {
			r = "0";
		}
		return r;
	}

	// 产生随机码
	private static String getRandomString(int len) {
		// 62 characters, so each position is drawn from nextInt(62).
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random r = new Random();
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < len; i++) {
			s.append(str.charAt(r.nextInt(str.length())));
		}
		return s.toString();
	}

	// 使用SharedPreference储存游戏所需要记录的全局变量
	private static void saveGameInfo(String sname, String key, String value) {
		SharedPreferences settings = _appInstance.getSharedPreferences(sname,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a later getGameInfo sees the value.
		editor.commit();
	}

	private static String getGameInfo(String sname, String key) {
		SharedPreferences settings = _appInstance.getSharedPreferences(sname,
				MODE_PRIVATE);
		// A missing key reads as "", the form that setDeviceId checks for.
		String p = settings.getString(key, null);
		if (p == null) {
			p = "";
		}
		return p;
	}

	private static void setDeviceId(String sname, String key){
		// The new id is six random characters followed by the epoch milliseconds, such as "aB3xYz"
		// plus the current millisecond count.
		if (getGameInfo(sname, key) == "" || getGameInfo(sname, key) == null) {
			String deviceid = getRandomString(6)
					+ Long.toString(Calendar.getInstance().getTimeInMillis());
			Log.d("GameDotDebug","未发现打点的设备id，准备将打点的设备ID设置为：" + deviceid);
			saveGameInfo(sname, key, deviceid);
		}
	}

	// 根据当前活动网络的状态判断是否已经连接Wi-Fi
	public static boolean isWiFi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// 根据当前活动网络的状态判断是否已经打开流量
	public static boolean isMobileData(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}
	
	public static  String getLanguage() {
        String l = Locale.getDefault().getLanguage();
        Log.d("GameDotDebug","getLanguage：" + l);
        return l;
    }

    public static  String getCountry() {
        String l = Locale.getDefault().getCountry();
        Log.d("GameDotDebug","getCountry：" + l);
        return l;
    }

    public static String getUdid() {
        // Delegates to DeviceHelper with the stored activity and logs the result.
        String r = DeviceHelper.getUdid(_appInstance);
        Log.d("GameDotDebug","udid" + r);
        return r;
    }

    public static String getDeviceId() {
        String r = DeviceHelper.getDeviceId(_appInstance);
        Log.d("GameDotDebug","getDeviceId" + r);
        return r;
    }
}
