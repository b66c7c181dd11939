/*
 * Builds the MdidSdk implementation by class name through reflection and keeps it in a static
 * cache, so later getMdidSdk calls return the same instance.
 */
package com.alrerix.ysdk.reflect;

import android.util.Log;

import com.alrerix.clogic.in.helper.plugin.mdid.MdidSdk;

import java.util.HashMap;

public class ReflectHelper {

    private static HashMap<String,Object> instanceCache = new HashMap<>();

    public static MdidSdk getMdidSdk(){
        if(instanceCache.get("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp")!=null){
            return (MdidSdk)instanceCache.get("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp");
        }
        MdidSdk mdidSdk = createInstance("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp");
        // A null result is not cached, so a failed load is tried again on the next call.
        if(mdidSdk == null) return null;
        instanceCache.put("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp",mdidSdk);
        return mdidSdk;
    }


    private static <T> T createInstance(String className) {
        Object obj = null;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
            obj = clazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: "+e.getMessage() );
        } catch (IllegalAccessException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: "+e.getMessage() );
        } catch (InstantiationException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: "+e.getMessage() );
        }

        // Returns null when the class is not found. When it is found but cannot be instantiated,
        // obj stays null and null is returned too. Other throwables, such as a runtime exception
        // from the constructor, are not caught and reach the caller.
        if (clazz == null) {
            return null;
        }
        return (T) obj;
    }
}
