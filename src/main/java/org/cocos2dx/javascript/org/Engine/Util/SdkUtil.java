package org.cocos2dx.javascript.org.Engine.Util;

import android.util.Log;

import com.rsdk.framework.controller.impl.RSDKPlatform;

/**
 * Holds the running AppActivity for the channel SDK. While useSdk is false, AppActivity does not
 * forward its lifecycle to RSDKPlatform.
 */
public class SdkUtil {
	private static final String TAG = "SdkUtil";
	public static boolean useSdk = true;
	private static AppActivity _appInstance = null;

	public static void initAppInstance(AppActivity appActivity) {
		_appInstance = appActivity;
	}

	public static void initSDK(AppActivity appActivity) {
		if (useSdk) {
			RSDKPlatform.getInstance().initSDK(appActivity);
		}
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	//退出游戏
	public static void exitGame() {
		Log.i(TAG, "exitGame");
		_appInstance.finish();
	}
}
