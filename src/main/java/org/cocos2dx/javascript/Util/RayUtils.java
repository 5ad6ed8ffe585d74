/*
 * Reads one string from the application's manifest meta-data and calls a static method by class
 * and method name through reflection; the two helpers share no state.
 */
package org.cocos2dx.javascript.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reflection and manifest helpers for the engine bridges.
 */
public class RayUtils {

    /**
     * 读取application的meta-data，没有时返回null
     */
    public static String getMetaValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The whole meta-data bundle is null when the manifest declares none, and an absent
            // key also comes back as null.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 反射调用静态方法，异常抛给调用者
     */
    public static Object invokeStaticMethod(String className, String methodName, Class[] parameterTypes, Object... args)
            throws Exception {
        // Passing null as the target works only for a static method; lookup and invocation
        // failures reach the caller unchanged.
        return Class.forName(className).getMethod(methodName, parameterTypes).invoke(null, args);
    }
}
