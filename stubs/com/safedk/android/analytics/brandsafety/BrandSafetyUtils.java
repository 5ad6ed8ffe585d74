// Stand-in for the SafeDK ad safety SDK: no ad checks, each call is logged.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {

    public static void detectAdClick(Intent intent, String packageName) {
        Log.i("BrandSafetyUtils", "detectAdClick " + packageName + " " + intent.toUri(0));
    }
}
