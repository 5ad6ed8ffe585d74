/*
 * Checks that hookLaunchActivity, once installed on the current ActivityThread, changes the
 * handler mH. When a launch message arrives, the handler must swap a proxy intent for the intent
 * carried in its EXTER_ORIGIN_INTENT extra and leave any other intent alone.
 */
package org.cocos2dx.javascript.org.Engine.Hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;

import org.cocos2dx.javascript.org.Engine.Util.ProxyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HookStartActivityUtilTest {

    /** Sends a launch message (what 100) for a record holding intent and gives the record's intent afterwards. */
    private static Intent launch(Handler mH, Intent intent) throws Exception {
        // ActivityClientRecord is a hidden framework class, so it is built and filled by
        // reflection, and its intent field is read back after dispatch to see what the handler put
        // there.
        Object record = ReflectionHelpers.callConstructor(Class.forName("android.app.ActivityThread$ActivityClientRecord"));
        ReflectionHelpers.setField(record, "intent", intent);
        // dispatchMessage runs the handler synchronously on this thread, so no looper idling is
        // needed.
        mH.dispatchMessage(Message.obtain(mH, 100, record));
        return ReflectionHelpers.getField(record, "intent");
    }

    @Test
    public void launchGetsTheOriginalIntentBack() throws Exception {
        Object thread = RuntimeEnvironment.getActivityThread();
        // Points the static sCurrentActivityThread at Robolectric's thread before the hook is
        // installed; the finally block sets it back to null so the value does not carry into other
        // tests.
        Field current = thread.getClass().getDeclaredField("sCurrentActivityThread");
        current.setAccessible(true);
        current.set(null, thread);
        try {
            new HookStartActivityUtil(RuntimeEnvironment.getApplication(), ProxyActivity.class).hookLaunchActivity();
            Handler mH = ReflectionHelpers.getField(thread, "mH");

            Intent proxy = new Intent().putExtra("EXTER_ORIGIN_INTENT", new Intent("original"));
            assertEquals("original", launch(mH, proxy).getAction());
            Intent plain = new Intent("plain");
            // An intent without the origin extra must come back as the very same object.
            assertSame(plain, launch(mH, plain));
        } finally {
            current.set(null, null);
        }
    }
}
