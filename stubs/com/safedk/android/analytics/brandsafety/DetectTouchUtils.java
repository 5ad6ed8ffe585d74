// Stand-in for the SafeDK ad safety SDK: no ad checks, each touch is logged.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {

    public static void activityOnTouch(String packageName, MotionEvent event) {
        Log.i("DetectTouchUtils", "activityOnTouch " + packageName + " " + event);
    }
}
