/*
 * Fetches the device OAID through a separate library that is reached only by reflection, so the
 * app compiles and runs without it. register must run first with the Application, because it sets
 * the static sdkReady flag that getOaid checks. getOaid builds a dynamic proxy for the library's
 * listener interface and passes it to the static getOAID method. On completion the listener stores
 * the value with SpUtil, calls ActivateFlagUtil.activate and then forwards the value to the
 * ICallback.
 */
package com.alrerix.clogic.in.helper.plugin.mdid;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.ActivateFlagUtil;
import com.alrerix.ysdk.common.SpUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaidHelper {
    /**
     * Set only by a register call that returns normally; nothing resets it, so once true it stays
     * true for the process.
     */
    private static boolean sdkReady = false;

    public static void getOaid(final Context context, final ICallback<String> callback) {
        // Before register succeeds, no id is fetched; activation still runs, but the callback is
        // never called, so callers must not wait on it.
        if (!sdkReady) {
            activate(context);
            return;
        }
        try {
            Log.i("oaid-test", "DeviceIdentifierHelper: getOAID ");
            Class<?> deviceIdClz = Class.forName("com.github.gzuliyujiang.oaid.DeviceID");
            Class<?> getterClz = Class.forName("com.github.gzuliyujiang.oaid.IGetter");

            // 动态代理监听
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String methodName = method.getName();
                    // Listener methods are matched by name only; any other method name is ignored
                    // and returns null.
                    if ("onOAIDGetComplete".equals(methodName)) {
                        // The first argument is taken as the id string; it is stored before
                        // activate runs and before the callback fires.
                        String oaid = (String) args[0];
                        Log.i("oaid-test", "invoke: onOAIDGetComplete = " + oaid);
                        SpUtil.putOaid(context, oaid);
                        activate(context);
                        if (callback != null) {
                            callback.onPositive(oaid);
                        }
                    } else if ("onOAIDGetError".equals(methodName)) {
                        Log.i("oaid-test", "onCreate: 获取OAID/AAID失败 ");
                        activate(context);
                        if (callback != null) {
                            // Failure passes an empty Bundle; no error detail from the library
                            // reaches the caller.
                            callback.onNegative(new Bundle());
                        }
                    }
                    return null;
                }
            };

            // 动态代理实例
            Object listenerInstance = Proxy.newProxyInstance(
                    context.getClassLoader(),
                    new Class[]{getterClz},
                    handler
            );

            // 获取 getOAID 方法并调用
            Method getOAIDMethod = deviceIdClz.getDeclaredMethod("getOAID", Context.class, getterClz);
            getOAIDMethod.invoke(null, context, listenerInstance);

        } catch (Exception e) {
            // Reflection failures are only printed; if one happens before the listener fires,
            // neither activate nor the callback runs.
            e.printStackTrace();
        }
    }

    private static void activate(Context context) {
        ActivateFlagUtil.activate(context);
    }

    public static void register(Object context) {
        // Null and non-Application arguments are ignored without logging, which leaves sdkReady
        // false.
        if (context != null && context instanceof Application) {
            try {
                Application application = (Application) context;
                Class<?> deviceIdentifierClz = Class.forName("com.github.gzuliyujiang.oaid.DeviceIdentifier");
                Method registerMethod = deviceIdentifierClz.getDeclaredMethod("register", Application.class);
                registerMethod.invoke(null, application);
                Log.i("oaid-test", "DeviceIdentifierHelper: register ");
                // Reached only when the reflective register call returns without throwing.
                sdkReady = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
