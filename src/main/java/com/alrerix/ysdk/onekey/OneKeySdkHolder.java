/*
 * Hands out one shared OneKeyLoginSdk, built by reflection from the cpclsccc class on first use
 * and kept in a static map. It also holds a static ready flag that the implementation writes
 * through setReady and that callers read through isReady.
 */
package com.alrerix.ysdk.onekey;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily creates the single OneKeyLoginSdk instance. The ready flag is set true after init
 * succeeds and false after a failed number pre-fetch.
 */
public class OneKeySdkHolder {

    private static final Map<String, OneKeyLoginSdk> instanceMap = new HashMap<>();

    private static boolean flag = false;

    public static <T extends OneKeyLoginSdk> T getInstance() {
        // One fixed key is used for both lookup and store, so the map holds at most one entry.
        OneKeyLoginSdk sdkImp = instanceMap.get("com.alrerix.clogic.in.onekey.ShanYanSdkImp");
        if(null == sdkImp){
            try {
                Class<?> loginClass = Class.forName("com.alrerix.ysdk.onekey.cpclsccc");
                sdkImp = (OneKeyLoginSdk) loginClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When loading fails with an exception, sdkImp is null and null is stored; since get
            // then returns null again, the next call retries the load.
            instanceMap.put("com.alrerix.clogic.in.onekey.ShanYanSdkImp",sdkImp);
        }
        return (T) sdkImp;
    }

    public static void setReady(boolean ready) {
        OneKeySdkHolder.flag = ready;
    }

    public static boolean isReady() {
        return flag;
    }
}
