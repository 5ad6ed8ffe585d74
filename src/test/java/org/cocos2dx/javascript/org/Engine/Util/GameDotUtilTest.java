/*
 * Checks the device and app information that GameDotUtil gives while an AppActivity is running.
 * The generated device id must stay the same across calls. The network name must follow
 * ConnectivityManager's active network. The version code and app name must come from the manifest,
 * and the udid and device id must follow ANDROID_ID.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GameDotUtilTest {
    private AppActivity activity;

    @Before
    public void launch() {
        // Each test starts with a fresh running AppActivity, and netWith also uses its
        // ConnectivityManager.
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        String id = GameDotUtil.getDevicrsId();
        // The id is six letters or digits followed by one or more digits, and a second call must
        // return the same string.
        assertTrue(id, id.matches("[A-Za-z0-9]{6}[0-9]+"));
        assertEquals(id, GameDotUtil.getDevicrsId());
    }

    private String netWith(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null type clears the active network; any other type installs a connected network of
        // that type.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        return GameDotUtil.gerPhoneNet();
    }

    @Test
    public void phoneNetFollowsTheActiveNetwork() {
        assertEquals("wifi", netWith(ConnectivityManager.TYPE_WIFI));
        assertEquals("mobileData", netWith(ConnectivityManager.TYPE_MOBILE));
        // With no active network, the result is the fixed text "no wifi && no mobiledata".
        assertEquals("no wifi && no mobiledata", netWith(null));
    }

    @Test
    public void appInfoComesFromTheManifest() {
        // Version code 1 from the manifest comes back as the string "1".
        assertEquals("1", GameDotUtil.getAppVersionCode());
        assertEquals("Game", new GameDotUtil().getAppName());
    }

    @Test
    public void udidAndDeviceIdComeFromAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The device id is ANDROID_ID itself; the udid must parse as a UUID and print back
        // unchanged, so it is in canonical form.
        String udid = GameDotUtil.getUdid();
        assertEquals("a1b2c3", GameDotUtil.getDeviceId());
        assertEquals(udid, UUID.fromString(udid).toString());

        // A new ANDROID_ID must change both values, so neither of them is cached.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        assertEquals("d4e5f6", GameDotUtil.getDeviceId());
        assertNotEquals(udid, GameDotUtil.getUdid());
    }
}
