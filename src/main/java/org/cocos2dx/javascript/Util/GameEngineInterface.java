/*
 * Base bridge between native code and a game engine, in which each callback only prints its
 * arguments through print. The engine-specific subclasses override these callbacks to forward
 * calls into Lua, JavaScript or Unity. getInstance lazily creates one shared base object.
 */
package org.cocos2dx.javascript.Util;

import android.app.Activity;

public class GameEngineInterface {

    public static GameEngineInterface instance;
    public static GameEngineInterface getInstance() {
        if (instance == null) {
            instance = new GameEngineInterface();
        }
        return instance;
    }

    /**
     * 调用lua函数接口
     */
    public void callLuaFunctionWithString(Activity _appInstance, final String funcId, final String which) {
        print("callLuaFunctionWithString：funcId：" + funcId + " which：" + which); }

    /**
     * 注册函数调用
     */
    public void resigterFunc(final String listenLuaFuncIdstr){ print("GameEngineInterface 注册回调函数");}

    /**
     * cmd的返回结果
     */
    public void CmdResult(Activity _appInstance, final String cmd, final String code, final String info) {print("GameEngineInterface基类CmdResult是：cmd：" + cmd + " code：" + code + " info：" + info);}

    /**
     * Every message gets the ======sdkLog======= prefix and goes to standard output, which Android
     * routes to logcat.
     */
    public void print(String info) {
        System.out.println("======sdkLog=======" + info);
    }
}
