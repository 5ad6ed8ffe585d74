/*
 * Sends native results into Cocos Creator's JavaScript by building a call expression as text and
 * evaluating it through Cocos2dxJavascriptJavaBridge. resigterFunc stores the global function name
 * that CmdResult later calls, so registration must come first. callLuaFunctionWithString instead
 * calls a function named by its caller.
 */
package org.cocos2dx.javascript.Util;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class cocosCreatorUtil extends GameEngineInterface {

    public static cocosCreatorUtil instance;
    /**
     * Empty until resigterFunc runs; a result sent before that evaluates a bare parenthesized
     * expression that calls nothing.
     */
    public static String callBackName = "";

    public static cocosCreatorUtil getInstance() {
        if (instance == null) {
            instance = new cocosCreatorUtil();
        }
        return instance;
    }

    /**
     * 调用接口接口
     */
    @Override
    public void callLuaFunctionWithString(Activity _appInstance, final String funcId, final String which) {
        try {
            // funcId goes into the format pattern unescaped, so it must be a plain function name
            // without %; for funcId onPay and which a`b the text is onPay(`a\`b`).
            final String text = String.format( funcId + "(`%s`)", escapeJs(which));
            print("JavascriptCmdResult 执行的自定义接口方法为：" + text);
            // Any activity that is not a Cocos2dxActivity throws ClassCastException here, which
            // the catch only prints.
            Cocos2dxActivity cc =(Cocos2dxActivity) _appInstance;
            // Evaluation is posted to the GL thread, where the JavaScript engine runs, so this
            // method returns before the script executes.
            cc.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(text);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册函数调用
     */
    @Override
    public void resigterFunc(final String listenLuaFuncIdstr){
        callBackName = listenLuaFuncIdstr;
    }

    /**
     * cmd的返回结果
     */
    @Override
    public void CmdResult(Activity _appInstance, final String cmd, final String code, final String info) {
        print("cocoscreatorUtil的CmdResult是：cmd：" + cmd + " code：" + code + " info：" + info);
        JavascriptCmdResult(_appInstance, cmd, code, info);
    }

    public void JavascriptCmdResult(Activity _appInstance, final String cmd, final String code, final String info) {
        try {
            // A null info becomes an empty template literal, while a null cmd or code comes back
            // from escapeJs as null and is printed by format as the text null.
            final String pInfo = info == null ? "" : info;
            // For callBackName onResult, cmd login, code 0 and info ok the text is
            // onResult("login", "0", `ok`);
            final String text = String.format(callBackName + "(\"%s\", \"%s\", `%s`);",
                    escapeJs(cmd), escapeJs(code), escapeJs(pInfo));
            print("JavascriptCmdResult 执行的接口方法为：" + text);
            Cocos2dxActivity cc =(Cocos2dxActivity) _appInstance;
            cc.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(text);
                }
            });
        } catch (Exception e) {
            print("dev ------ cocoscreator 回调函数异常");
            e.printStackTrace();
        }
    }

    /**
     * 转义字符串，使其在JS的双引号字符串和模板字符串中都保持原样
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added by later replacements are not doubled
        // again; escaping $ stops ${...} from being interpolated inside template literals.
        return value.replace("\\", "\\\\")
                .replace("`", "\\`")
                .replace("$", "\\$")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
