/*
 * Picks which engine bridge the app uses and keeps it in the static instance field, creating it on
 * the first getInstance call and returning that same object afterward. Each branch logs its
 * choice, then takes the singleton of the matching GameEngineInterface subclass.
 */
package org.cocos2dx.javascript.Util;

import android.util.Log;

/**
 * 根据引擎类型实例化对应的接口类，用于客户端和unity/js/lua通信
 */
public class GameEngineFactory {

    public static GameEngineInterface instance;

    public static GameEngineInterface getInstance() {
        // Each test compares two fixed literals, so only the cocosCreator branch matches and the
        // first call stores cocosCreatorUtil.
        if (instance == null) {
            //说明是用lua去写的
            if ("cocosCreator".equals("cocos2d")) {
                Log.d("debug", "进入lua接口实例");
                instance = cocos2dUtil.getInstance();
            }
            //说明是用unity3d去写的
            else if ("cocosCreator".equals("unity3d")) {
                Log.d("debug", "进入C#接口实例");
                instance = unity3dUtil.getInstance();
            }
            //说明是用js去写的
            else if ("cocosCreator".equals("cocosCreator")) {
                Log.d("debug", "进入js接口实例");
                instance = cocosCreatorUtil.getInstance();
            }
            else {
                Log.d("debug", "进入通用code接口实例");
                instance = GameEngineInterface.getInstance();
            }
        }
        return instance;
    }
}
