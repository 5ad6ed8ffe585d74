// Stand-in for the RSDK channel SDK (sign-in and payment): no SDK, each call is logged with its arguments.
package com.rsdk.framework.controller.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

public class RSDKPlatform {

    private static final String TAG = "RSDKPlatform";
    private static RSDKPlatform instance;

    public static RSDKPlatform getInstance() {
        if (instance == null) {
            instance = new RSDKPlatform();
        }
        return instance;
    }

    public void initSDK(Activity activity) { Log.i(TAG, "initSDK " + activity); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onStart() { Log.i(TAG, "onStart"); }

    public void onRestart() { Log.i(TAG, "onRestart"); }

    public void onResume() { Log.i(TAG, "onResume"); }

    public void onPause() { Log.i(TAG, "onPause"); }

    public void onStop() { Log.i(TAG, "onStop"); }

    public void onDestory() { Log.i(TAG, "onDestory"); }

    public void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent " + intent); }

    public void onWindowFocusChanged(boolean hasFocus) { Log.i(TAG, "onWindowFocusChanged " + hasFocus); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
