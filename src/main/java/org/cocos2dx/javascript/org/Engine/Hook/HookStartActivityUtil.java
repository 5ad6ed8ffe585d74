/*
 * Redirects Activity starts through mProxyClass by rewriting intents at two points inside the
 * framework, using reflection. hookStartActivity wraps the process's IActivityManager in a dynamic
 * proxy, which replaces each startActivity intent with one for mProxyClass and stores the
 * requested intent as an extra. hookLaunchActivity installs a callback on ActivityThread's handler
 * that puts the stored intent back when the launch message arrives, so the requested Activity is
 * created. Both hooks must be in place before the start request. Each hook reads private framework
 * fields, and a missing field makes getDeclaredField throw to the caller.
 */
package org.cocos2dx.javascript.org.Engine.Hook;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 这个工具类为hook相关的
 */
public class HookStartActivityUtil {

    //这个是自己定义的，为了标识系统返回的原有intent
    private final String EXTER_ORIGIN_INTENT = "EXTER_ORIGIN_INTENT";
    //代理Activity的类
    private Class<?> mProxyClass;
    /**
     * Set from getApplicationContext so the helper holds no reference to a caller's Activity; used
     * only to build the redirect intent.
     */
    private Context mContext;

    public HookStartActivityUtil(Context mContext, Class<?> mProxyClass) {
        this.mContext = mContext.getApplicationContext();
        this.mProxyClass = mProxyClass;
    }

    /**
     * Hook LaunchActivity的mCallBack申明的代理类
     */
    public void hookLaunchActivity() throws Exception {
        // sCurrentActivityThread is static, so get(null) reads it without an instance; mH is the
        // Handler that receives the launch messages.
        Class<?> mActivityThread = Class.forName("android.app.ActivityThread");
        Field mCurrentActivityThread =  mActivityThread.getDeclaredField("sCurrentActivityThread");
        mCurrentActivityThread.setAccessible(true);
        //获取ActivityThread的实例
        Object currentActivityThread = mCurrentActivityThread.get(null);
        //拿到ActivityThread实例中的Handler实例
        Field mH = mActivityThread.getDeclaredField("mH");
        mH.setAccessible(true);
        //拿到系统的mH实例对象
        Object handlerInstance = mH.get(currentActivityThread);
        //从Handler类中找到mCallback字段
        Class<?> hClass = Class.forName("android.os.Handler");
        // Handler.dispatchMessage calls mCallback first and goes on to the Handler's own
        // handleMessage when it returns false, which is how the system still performs the launch
        // after the intent is swapped.
        Field mCallBack = hClass.getDeclaredField("mCallback");
        mCallBack.setAccessible(true);
        //替换系统Handler的mCallback
        mCallBack.set(handlerInstance, new HandlerCallBack());
    }

    /**
     * 第一次系统启动Activity的处理
     */
    private void handleLaunchMessage(Message message) {
        try {
            Object mActivityClientRecord = message.obj;
            // message.obj is the record built for the launch, and its intent field is what the new
            // Activity will receive.
            Field intentField = mActivityClientRecord.getClass().getDeclaredField("intent");
            intentField.setAccessible(true);
            //拿到原有的intent对象
            Intent mOtherIntent = (Intent) intentField.get(mActivityClientRecord);
            //取出代理Intent中保存的原有intent
            Intent mFirstActivityIntent = mOtherIntent.getParcelableExtra(EXTER_ORIGIN_INTENT);
            // Only intents produced by the startActivity proxy carry the extra, so other launches
            // keep their intent; any reflection failure is printed and the launch continues with
            // the intent as it was.
            if (mFirstActivityIntent != null) {
                //重新启动包含原有的Activity
                intentField.set(mActivityClientRecord, mFirstActivityIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook掉AMS，启动Activity时改用代理Activity的Intent，并把原有Intent放在其中
     */
    public void hookStartActivity() throws Exception {
        //动态代理接口实现类
        Class<?> mActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
        // gDefault is a static Singleton whose mInstance holds the IActivityManager; swapping that
        // field makes later calls through it reach the proxy.
        Field mGdefault = mActivityManagerNative.getDeclaredField("gDefault");
        mGdefault.setAccessible(true);
        Object gDefault = mGdefault.get(null);
        Class<?> mSingleton = Class.forName("android.util.Singleton");
        Field mInstance = mSingleton.getDeclaredField("mInstance");
        mInstance.setAccessible(true);
        Object mIActivityManagerObj = mInstance.get(gDefault);
        Class<?> mIActivityManagerType = Class.forName("android.app.IActivityManager");
        //创建动态代理实例代理Activity的启动
        Object mProxy = Proxy.newProxyInstance(HookStartActivityUtil.class.getClassLoader(), new Class[]{mIActivityManagerType},
                new StartActivityInvocationHandler(mIActivityManagerObj));
        //替换掉原有的IActivityManager实现类对象
        mInstance.set(gDefault, mProxy);
    }

    /**
     * 系统第一次启动的Activity的Handler
     */
    private class HandlerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                //100 为 LAUNCH_ACTIVITY 消息
                case 100:
                    handleLaunchMessage(message);
                    break;
            }
            // Returning false hands every message, including the patched launch, back to the
            // system Handler.
            return false;
        }
    }

    private class StartActivityInvocationHandler implements InvocationHandler {

        private Object mObject;

        public StartActivityInvocationHandler(Object object) {
            this.mObject = object;
        }

        /**
         * 系统startActivity的拦截
         */
        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            if (method.getName().equals("startActivity")) {
                // The code takes argument index 2 of startActivity as the requested Intent.
                Intent mOtherActivityIntent = (Intent) objects[2];
                // The new intent names mProxyClass, so the system resolves that class instead of
                // the requested one while the original travels inside as a Parcelable extra.
                Intent mProxyIntent = new Intent(mContext, mProxyClass);
                objects[2] = mProxyIntent;
                //只要将系统的Intent对象放置在代理Intent中等启动的时候再从代理Intent中取出系统的Intent对象重新再启动一次
                mProxyIntent.putExtra(EXTER_ORIGIN_INTENT, mOtherActivityIntent);
            }
            // Every call, whether matched or not, is forwarded to the original IActivityManager
            // with the possibly modified arguments; what that call throws reaches the caller as it is.
            try {
                return method.invoke(mObject, objects);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
