/*
 * Forwards native calls and results to Unity through RayUtils reflection. Each message goes to a
 * static UnitySendMessage(className, methodName, message) on the class whose name
 * RayUtils.getMetaValue returns for the key JniClass. resigterFunc keeps the receiving class and
 * method names in static fields that CmdResult uses. callLuaFunctionWithString instead reads both
 * names from its own JSON argument on each call.
 */
package org.cocos2dx.javascript.Util;

import android.app.Activity;

import org.cocos2dx.javascript.org.Engine.Util.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class unity3dUtil extends GameEngineInterface {

    public static unity3dUtil instance;
    public static String funcName = "";
    public static String className = "";

    public static unity3dUtil getInstance() {
        if (instance == null) {
            instance = new unity3dUtil();
        }
        return instance;
    }

    /**
     * 调用lua函数接口
     */
    @Override
    public void callLuaFunctionWithString(Activity _appInstance, final String funcId, final String which) {
        // If funcId is not JSON or lacks a key, names not yet read stay empty; the exception is
        // only printed and the message is still sent.
        String listenFunctionName = "";
        String listenClassName = "";

        try {
            JSONObject json = new JSONObject(funcId);
            listenFunctionName = json.getString("listenFunctionName");
            listenClassName = json.getString("listenClassName");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 格式为：[类名，方法名，内容]
        try {
            // Argument order is class name, method name, then which as the message body; any
            // reflection failure is printed and swallowed.
            RayUtils.invokeStaticMethod(String.valueOf(RayUtils.getMetaValue(AppActivity.ctx, "JniClass")), "UnitySendMessage",
                    new Class[]{String.class, String.class, String.class}, listenClassName, listenFunctionName, which);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册函数调用
     */
    @Override
    public void resigterFunc(final String listenLuaFuncIdstr) {
        JSONObject json;
        try {
            // Expects text like {"listenFunctionName":"OnResult","listenClassName":"Receiver"}; if
            // only the second key is missing, funcName is updated while className keeps its
            // previous value.
            json = new JSONObject(listenLuaFuncIdstr);
            funcName = json.getString("listenFunctionName");
            className = json.getString("listenClassName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * cmd的返回结果
     */
    @Override
    public void CmdResult(Activity _appInstance, final String cmd, final String code, final String info) {
        print("GameEngineInterface基类CmdResult是：cmd：" + cmd + " code：" + code + " info：" + info);
        unity3dCmdResult(_appInstance, cmd, code, info);
    }

    public void unity3dCmdResult(Activity _appInstance, final String cmd, final String code, final String info) {
        JSONObject json = null;
        try {
            // The message is a JSON object with keys data, cmd and code; org.json drops a key
            // whose value is null, so a null info leaves out data.
            json = new JSONObject();
            json.put("data", info);
            json.put("cmd", cmd);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        print("======>调用客户端监听函数<======：" + json);

        // 格式为：[类名，方法名，内容]
        try {
            // Results go to the class and method saved by resigterFunc; before registration both
            // are empty strings.
            RayUtils.invokeStaticMethod(String.valueOf(RayUtils.getMetaValue(AppActivity.ctx, "JniClass")), "UnitySendMessage",
                    new Class[]{String.class, String.class, String.class}, className, funcName, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
