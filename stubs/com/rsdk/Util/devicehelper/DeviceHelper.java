// Replacement for the RSDK device helper: ids computed from the device's ANDROID_ID.
package com.rsdk.Util.devicehelper;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceHelper {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUdid(Context context) {
        return UUID.nameUUIDFromBytes(getDeviceId(context).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
