/*
 * Lua-side bridge singleton: registering a callback stores its numeric id in a static field,
 * result callbacks only print a fixed message, and calls into Lua do nothing.
 */
package org.cocos2dx.javascript.Util;

import android.app.Activity;

public class cocos2dUtil extends GameEngineInterface{

    public static cocos2dUtil instance;
    private static int listenLuaFuncId = -1;

        public static cocos2dUtil getInstance() {
            if (instance == null) {
                instance = new cocos2dUtil();
            }
            return instance;
        }

    /**
     * 注册函数调用
     */
    @Override
    public void resigterFunc(final String listenLuaFuncIdstr) {
        // The id must be a decimal integer string such as 12; anything else throws
        // NumberFormatException to the caller, and until a registration succeeds the id stays -1.
        listenLuaFuncId = Integer.parseInt(listenLuaFuncIdstr);
    }

    /**
     * cmd的返回结果
     */
    @Override
    public void CmdResult(Activity _appInstance, final String cmd, final String code, final String info) {
        print("============dev===========12221");
    }

    /**
     * 调用lua函数接口
     */
    @Override
    public void callLuaFunctionWithString(Activity _appInstance, final String funcId, final String which) {
    }
}
