/*
 * Drives AppActivity under Robolectric and checks its effects through shadows and through the logs
 * written by the stubbed engine and SDK classes. It covers the launch layout, script callbacks
 * from alerts, URL and HTTP helpers, expansion file lookup, exit on back, the double-click window,
 * which callbacks reach RSDKPlatform with and without SdkUtil.useSdk, and touch reporting. Static
 * state that a test changes, useSdk and the ShadowLog output stream, is reset by restore after
 * each test.
 */
package org.cocos2dx.javascript.org.Engine.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.moonjoy.cointale.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.Logs;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @After
    public void restore() {
        // useSdk is static, so a test that clears it could otherwise leave later tests with no SDK
        // calls.
        SdkUtil.useSdk = true;
        // Stops the echo of the log to standard output that launch turns on.
        ShadowLog.stream = null;
    }

    /** Started as the launcher starts it: the MAIN/LAUNCHER activity of the manifest. Its log goes to standard output. */
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launch intent, so a manifest whose
        // MAIN/LAUNCHER entry does not start a working activity fails here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Content must hold exactly two children: the GL view first and the splash image above it.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        ImageView splash = (ImageView) content.getChildAt(1);
        // getCreatedFromResId tells which drawable resource the splash was loaded from.
        assertEquals(R.drawable.popcoin_bg, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity, AppActivity.getInstance());
    }

    @Test
    public void hideSplashLeavesTheGlView() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        AppActivity.hideSplash();
        // Idling the main looper runs any work that hideSplash queued on it before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }

    /**
     * Shows a dialog whose buttons call the script function onPick, runs the queued main-looper
     * work, and returns the last dialog Robolectric recorded.
     */
    private static AlertDialog alert(String msg1, String btn2str) {
        AppActivity.showAlert("T", msg1, "OK", btn2str, "onPick");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showAlertSendsThePressedButtonToTheScript() {
        Robolectric.setupActivity(AppActivity.class);
        AlertDialog dialog = alert("M", "No");
        assertEquals("T", shadowOf(dialog).getTitle());
        assertEquals("M", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button reports DialogInterface.BUTTON_POSITIVE, which is -1, as a
        // template-literal argument; the negative button reports -2.
        assertEquals("onPick(`-1`)", Logs.last("Cocos2dxJavascriptJavaBridge"));

        // Each click is made on a freshly shown dialog.
        alert("M", "No").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onPick(`-2`)", Logs.last("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void showAlertLeavesOutAnEmptyMessageAndSecondButton() {
        Robolectric.setupActivity(AppActivity.class);
        AlertDialog dialog = alert("", "");
        // An empty message leaves the message view out, and an empty second label hides the
        // negative button while the positive one stays visible.
        assertNull(dialog.findViewById(android.R.id.message));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void openUrlStartsAViewIntentSeenByBrandSafety() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        AppActivity.openURL("https://example.org/a");
        // The shadow records the view intent instead of opening a browser; the BrandSafetyUtils
        // stub logs the intent as a URI, which is how the URL is seen in the log.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/a"), started.getData());
        assertTrue(Logs.last("BrandSafetyUtils").contains("https://example.org/a"));
    }

    @Test
    public void httpGetJoinsTheBodyLinesOrGivesNull() throws Exception {
        // Port 0 lets the system choose a free port, and the server answers every path with two
        // lines, each ending in a newline.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "line1\nline2\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The lines are joined without separators, so line1, newline, line2, newline comes
            // back as line1line2.
            assertEquals("line1line2", AppActivity.httpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        } finally {
            server.stop(0);
        }
        int freePort;
        // The port of a socket that has just closed has no listener, so the connection fails and
        // httpGet must give null rather than throw.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            freePort = socket.getLocalPort();
        }
        assertNull(AppActivity.httpGet("http://127.0.0.1:" + freePort + "/"));
    }

    @Test
    public void expansionFilesAreFoundForTheVersionCode() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted but no obb folder, the info is an empty JSON object.
        assertEquals("{}", AppActivity.getAPKExpansionFilesInfo());

        // Version code 1 from the manifest gives the main file name
        // main.1.com.moonjoy.cointale.obb in Android/obb/com.moonjoy.cointale.
        assertEquals(1, AppActivity.getVersionCode(activity));
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.moonjoy.cointale");
        File main = new File(folder, "main.1.com.moonjoy.cointale.obb");
        assertTrue(folder.mkdirs() && main.createNewFile());
        JSONObject info = new JSONObject(AppActivity.getAPKExpansionFilesInfo());
        assertEquals(main.getPath(), info.getString("mainPath"));
        // No patch file was created, so patchPath must be absent from the info.
        assertFalse(info.has("patchPath"));
    }

    @Test
    public void backKeyExitsTheGame() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // Only the key-down event is dispatched; it must reach SdkUtil.exitGame, which finishes
        // the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Logs.of("SdkUtil").contains("exitGame"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doubleClickIsTwoCallsWithin500Ms() {
        // SystemClock.sleep advances Robolectric's clock by exactly the amount given; the first
        // 1000 ms moves any earlier call out of the 500 ms window.
        SystemClock.sleep(1000);
        assertFalse(DoubleClickHelper.isOnDoubleClick());
        SystemClock.sleep(499);
        // 499 is below 500, so this second call counts as a double click.
        assertTrue(DoubleClickHelper.isOnDoubleClick());
        SystemClock.sleep(500);
        // A gap of exactly 500 is not below the limit, so this call is not a double click.
        assertFalse(DoubleClickHelper.isOnDoubleClick());
    }

    /** Runs the activity through its callbacks and gives the names of the RSDKPlatform calls. */
    private static List<String> platformCalls() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Pause, resume, a new intent, an activity result, a permission result, loss of focus and
        // teardown give AppActivity a chance to forward each kind of callback.
        controller.pause().resume().newIntent(new Intent("next"));
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        controller.windowFocusChanged(false).pause().stop().destroy();
        // Keeps the first word of each log line, which is the stub's method name, then removes
        // duplicates and sorts, so call order and call count do not matter.
        return Logs.of("RSDKPlatform").stream().map(m -> m.split(" ")[0]).distinct().sorted().toList();
    }

    @Test
    public void lifecycleReachesThePlatformWithUseSdk() {
        // onDestory matches the stub's method name as it is spelled.
        assertEquals(Arrays.asList("initSDK", "onActivityResult", "onDestory", "onNewIntent", "onPause",
                "onRequestPermissionsResult", "onResume", "onStart", "onStop", "onWindowFocusChanged"), platformCalls());
    }

    @Test
    public void withoutUseSdkOnlyFocusAndPermissionsReachThePlatform() {
        SdkUtil.useSdk = false;
        // SdkUtil.initSDK checks the flag, so initSDK is missing from the list; focus changes and
        // permission results still get through.
        assertEquals(Arrays.asList("onRequestPermissionsResult", "onWindowFocusChanged"), platformCalls());
    }

    @Test
    public void touchesAreReported() {
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        Robolectric.setupActivity(AppActivity.class).dispatchTouchEvent(touch);
        Robolectric.setupActivity(ProxyActivity.class).dispatchTouchEvent(touch);
        // The two dispatches, one on each activity, must give two DetectTouchUtils log lines in
        // total.
        assertEquals(2, Logs.of("DetectTouchUtils").size());
    }
}
