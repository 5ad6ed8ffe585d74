/*
 * Checks the two engine bridges through what the stubbed engines log. For the Cocos bridge,
 * CmdResult must call the registered JavaScript function with the data as an escaped template
 * literal, and null data must become an empty literal. For the Unity bridge, CmdResult must send
 * cmd, code and data as JSON to the class and function named in the registered JSON. A later
 * registration that is not JSON leaves the earlier listener in place.
 */
package org.cocos2dx.javascript.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.Logs;
import org.cocos2dx.javascript.org.Engine.Util.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {

    @Test
    public void cmdResultEvaluatesTheEscapedCallback() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        GameEngineInterface engine = GameEngineFactory.getInstance();
        // The factory must return the cocosCreatorUtil singleton itself, so the calls below
        // exercise that class.
        assertSame(cocosCreatorUtil.getInstance(), engine);

        engine.resigterFunc("cb");
        engine.CmdResult(activity, "pay", "0", "a`b${x}\"");
        // Tracing a`b${x}" through: the backtick, the dollar sign and the double quote each get a
        // backslash, so the literal cannot end early or interpolate.
        assertEquals("cb(\"pay\", \"0\", `a\\`b\\${x}\\\"`);", Logs.last("Cocos2dxJavascriptJavaBridge"));
        engine.CmdResult(activity, "pay", "0", null);
        assertEquals("cb(\"pay\", \"0\", ``);", Logs.last("Cocos2dxJavascriptJavaBridge"));
    }

    /** The JSON of the last UnitySendMessage, after checking that it went to C.F. */
    private static JSONObject lastUnityMessage() throws Exception {
        String message = Logs.last("UnityPlayer");
        // The stub logs the object, the method and the message separated by spaces, so this prefix
        // pins the target to C.F and leaves only the JSON payload.
        assertTrue(message, message.startsWith("UnitySendMessage C F "));
        return new JSONObject(message.substring("UnitySendMessage C F ".length()));
    }

    @Test
    public void unityCmdResultGoesToTheRegisteredListener() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        unity3dUtil unity = unity3dUtil.getInstance();
        unity.resigterFunc("{\"listenFunctionName\":\"F\",\"listenClassName\":\"C\"}");
        unity.CmdResult(activity, "login", "1", "ok");
        JSONObject sent = lastUnityMessage();
        assertEquals("login", sent.getString("cmd"));
        assertEquals("1", sent.getString("code"));
        assertEquals("ok", sent.getString("data"));

        // The unparsable registration must not clear C and F, which lastUnityMessage checks again.
        unity.resigterFunc("not json");
        unity.CmdResult(activity, "pay", "0", "x");
        assertEquals("pay", lastUnityMessage().getString("cmd"));
    }
}
