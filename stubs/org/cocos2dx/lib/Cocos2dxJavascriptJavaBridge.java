// Stand-in for the Cocos2d-x engine's JavaScript bridge (org.cocos2dx.lib): no script engine, it logs each script.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
