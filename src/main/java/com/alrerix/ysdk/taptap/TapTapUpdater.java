/*
 * Starts the TapTap in-game update check by reflection. It runs the given callback when the player
 * cancels the update or when the SDK cannot be reached, so the caller's flow can continue in
 * either case.
 */
package com.alrerix.ysdk.taptap;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TapTapUpdater {

    public void checkUpdate(Activity activity, Runnable callback) {
        try {
            Class<?> tapClazz = Class.forName("com.taptap.services.update.TapUpdate");
            Class<?> callbackClazz = Class.forName("com.taptap.services.update.TapUpdateCallback");
            Object proxy = Proxy.newProxyInstance(
                    activity.getClassLoader(),
                    new Class[]{callbackClazz},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            String methodName = method.getName();
                            // Only onCancel is handled. Every other callback method does nothing
                            // and returns null, so the callback does not run for them.
                            if ("onCancel".equals(methodName)) {
                                Log.i("TapTapUpdate", "invoke: onCancel");
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                            return null;
                        }
                    }
            );
            tapClazz.getDeclaredMethod("updateGame", Activity.class, callbackClazz).invoke(null, activity, proxy);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.run();
            }
        }
    }

}
