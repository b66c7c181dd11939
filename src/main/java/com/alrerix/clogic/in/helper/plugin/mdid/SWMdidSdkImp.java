/*
 * Reads device advertising identifiers through an external identifier SDK that is reached only by
 * reflection, and supports several SDK generations that differ in package names and entry points.
 * InitEntry probes the classpath and clears checkMatchVersion when no usable generation is found.
 * InitSdk then either activates at once or calls getDid, which picks makeMdid10And13, makeMdid25
 * or makeMdid26 by marker class. Each path wraps the caller's callback in a dynamic proxy for the
 * SDK listener, and makeResult reads the ids from the supplier the SDK hands back.
 */
package com.alrerix.clogic.in.helper.plugin.mdid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.package_.util.ActivateFlagUtil;
import com.alrerix.ysdk.common.SpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWMdidSdkImp implements MdidSdk {
    private final String TAG = "SWMdidSdkImp";
    /**
     * Starts true and is cleared only by InitEntry, so InitSdk learns that the SDK is missing only
     * if InitEntry ran first; otherwise it goes on to getDid, whose reflection errors reach the
     * callback.
     */
    private boolean checkMatchVersion = true;
    /**
     * Set once InitCert returns true; until then makeMdid26 calls InitCert again on every call,
     * and a false or null result leaves it false.
     */
    private boolean isCertInit = false;

    /**
     * Runs the lookup on a new thread, so the caller returns at once. A non-empty id is stored and
     * then activation runs; an empty id stores nothing and does not activate. On any exception it
     * falls back by mdidVersion: 25 and 13 retry through the matching SDK path with the same
     * callback, and any other value just activates.
     */
    private void getHuaweiHonorOaid(Context context, ErrorCallback callback, int mdidVersion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> cls = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");

                    Method getAdvertisingIdInfo = cls.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
                    // The null receiver makes this a static call on the class.
                    Object idInfo = getAdvertisingIdInfo.invoke(null, context);

                    Class<?> infoClass = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient$Info");
                    // getMethod rather than getDeclaredMethod, so an inherited public getId is
                    // also found.
                    Method getOaid = infoClass.getMethod("getId");
                    Object oaid = getOaid.invoke(idInfo);
                    if (!TextUtils.isEmpty((String) oaid)) {
                        Log.i(TAG, "Huawei or honor , get oaid = " + oaid);
                        SpUtil.putOaid(context, (String) oaid);
                        callActivate(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mdidVersion == 25) {
                        makeMdid25(context, callback, true);
                    } else if (mdidVersion == 13) {
                        makeMdid10And13(context, callback, true);
                    } else {
                        callActivate(context);
                    }
                }
            }
        }).start();
    }

    private void callActivate(Context context) {
        ActivateFlagUtil.activate(context);
    }

    /**
     * Returns null when the method is missing, throws or returns null.
     */
    private String getReturnValue(Class<?> cls, Object obj, String methodName) {
        String returnResult = null;
        Method method;
        try {
            method = cls.getDeclaredMethod(methodName);
            Object result = method.invoke(obj);
            // String.valueOf gives the text form of a non-string result, while a null result stays
            // null instead of becoming the text null.
            returnResult = result == null ? null : String.valueOf(result);
        } catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException |
                 IllegalAccessException e) {
            e.printStackTrace();
        }
        return returnResult;
    }

    /**
     * Tries the newer package layout first, then the older one. If neither listener and supplier
     * pair loads, the callback gets an error and -1 is returned; otherwise the SDK's own InitSdk
     * code is returned, and the ids arrive later through the proxy.
     */
    private int makeMdid10And13(Context context, ErrorCallback callback, boolean fromUpgrade) {
        try {
            Class<?> cls = Class.forName("com.bun.miitmdid.core.MdidSdk");
            // Class.newInstance needs an accessible no-arg constructor; its failures land in the
            // InstantiationException or IllegalAccessException branches below.
            Object newInstance = cls.newInstance();
            Class<?> idSupplierClass = null;
            Class<?> identifierListenerClass = null;
            try {
                identifierListenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                idSupplierClass = Class.forName("com.bun.supplier.IdSupplier");
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "getDid: 未找到mdid13的库");
                try {
                    identifierListenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    idSupplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                } catch (ClassNotFoundException ee) {
                    Log.d(TAG, "getDid: 未找到mdid10的库");
                }
            }
            if (identifierListenerClass != null && idSupplierClass != null) {
                // Copied to a final local so the anonymous handler can capture it.
                final Class finalCls = idSupplierClass;
                Object listener = Proxy.newProxyInstance(
                        SWMdidSdkImp.class.getClassLoader(),
                        new Class[]{identifierListenerClass},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                // Any listener method call is treated as the result, with the
                                // supplier taken from the second argument.
                                Object idSupplier = args[1];
                                makeResult(callback, finalCls, idSupplier);
                                return null;
                            }
                        }
                );
                Method initSDKMethod = cls.getDeclaredMethod("InitSdk", Context.class, identifierListenerClass);
                // The cast unboxes the Integer the SDK returns, and InitSdk branches on that code.
                return (int) initSDKMethod.invoke(newInstance, context, listener);
            } else {
                if (callback != null) {
                    callback.onError("没有找到Mdid相关的库");
                }
            }
        } catch (InstantiationException e) {
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            // The catch-all passes the exception message, which can be null.
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } catch (Throwable t) {
            // Also catches Errors, which the Exception branch above lets through.
            t.printStackTrace();
            if (callback != null) {
                callback.onError("Throwable");
            }
        }
        return -1;
    }

    /**
     * Uses the same proxy scheme as the older path, but the helper's InitSdk takes an extra
     * boolean, passed as true, and the listener classes come from the interfaces package.
     */
    private int makeMdid25(Context context, ErrorCallback callback, boolean fromUpgrade) {
        try {
            Class<?> MdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            final Class<?> identifierListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            final Class<?> idSupplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            Object listener = Proxy.newProxyInstance(
                    SWMdidSdkImp.class.getClassLoader(),
                    new Class[]{identifierListenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            // Only listener calls with two arguments count as results; all others
                            // are ignored.
                            if (args.length != 2) {
                                return null;
                            }
                            Object idSupplier;
                            idSupplier = args[1];
                            makeResult(callback, idSupplierClass, idSupplier);
                            return null;
                        }
                    }
            );

            Method initSDKMethod = MdidSdkHelperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, identifierListenerClass);
            Object mdidSdkHelperInstance = MdidSdkHelperClass.newInstance();
            return (int) initSDKMethod.invoke(mdidSdkHelperInstance, context, true, listener);
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (callback != null) {
                callback.onError("Throwable");
            }
        }
        return -1;
    }

    /**
     * Differs from makeMdid25 by loading a PEM certificate from the app's assets and passing it to
     * the static InitCert before InitSdk. A missing asset yields an empty string, which is still
     * passed to InitCert. A failed init is only logged, and the SDK call still goes ahead and
     * returns its own code.
     */
    private int makeMdid26(Context context, ErrorCallback callback) {
        try {
            // The asset name is the package name plus .cert.pem; for example, an app with package
            // a.b reads a.b.cert.pem.
            String certificate = loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem");
            Class<?> MdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initCertMethod = MdidSdkHelperClass.getDeclaredMethod("InitCert", Context.class, String.class);
            if (!isCertInit) {
                Object result = initCertMethod.invoke(null, context, certificate);
                if (null != result) {
                    // The result is stored only when it is non-null; a null result leaves the flag
                    // false.
                    isCertInit = (boolean) result;
                }
                if (!isCertInit) {
                    Log.w(TAG, "makeMdid26: 证书初始化失败");
                }
            }
            final Class<?> identifierListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            final Class<?> idSupplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            Object listener = Proxy.newProxyInstance(
                    SWMdidSdkImp.class.getClassLoader(),
                    new Class[]{identifierListenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            // Takes the supplier from a callback with one or two arguments, using
                            // the last argument in either case; calls with no arguments, or with a
                            // null supplier, are dropped.
                            if (args.length > 0) {
                                Object idSupplier = null;
                                if (args.length == 1) {
                                    idSupplier = args[0];
                                } else if (args.length == 2) {
                                    idSupplier = args[1];
                                }
                                if (null != idSupplier) {
                                    makeResult(callback, idSupplierClass, idSupplier);
                                }
                            }
                            return null;
                        }
                    }
            );

            Method initSDKMethod = MdidSdkHelperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, identifierListenerClass);
            Object mdidSdkHelperInstance = MdidSdkHelperClass.newInstance();
            Object result = initSDKMethod.invoke(mdidSdkHelperInstance, context, true, listener);

            // A null result maps to -1, which InitSdk then handles as an unknown code.
            int code = -1;
            if (null != result) {
                code = (int) result;
            }
            return code;
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // This path reports the fixed label Exception rather than the exception message.
                callback.onError("Exception");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (callback != null) {
                callback.onError("Throwable");
            }
        }
        return -1;
    }

    /**
     * IdsCallback is also an OaidCallback, so it must be tested first or it would receive only the
     * OAID. Each value may be null, as getReturnValue returns them.
     */
    private void makeResult(ErrorCallback callback, Class<?> idSupplierCls, Object idSupplier) {
        if (callback instanceof IdsCallback) {
            // Each getter is looked up on the supplier interface passed in, and the SDK's
            // implementation object is invoked through it.
            String oaid = getReturnValue(idSupplierCls, idSupplier, "getOAID");
            String vaid = getReturnValue(idSupplierCls, idSupplier, "getVAID");
            String aaid = getReturnValue(idSupplierCls, idSupplier, "getAAID");

            IdsCallback idsCallback = (IdsCallback) callback;
            idsCallback.onOaid(oaid);
            idsCallback.onVaid(vaid);
            idsCallback.onAaid(aaid);
        } else if (callback instanceof OaidCallback) {
            String oaid = getReturnValue(idSupplierCls, idSupplier, "getOAID");
            OaidCallback oaidCallback = (OaidCallback) callback;
            oaidCallback.onOaid(oaid);
        } else if (callback instanceof VaidCallback) {
            String vaid = getReturnValue(idSupplierCls, idSupplier, "getVAID");
            VaidCallback vaidCallback = (VaidCallback) callback;
            vaidCallback.onVaid(vaid);
        } else if (callback instanceof AaidCallback) {
            String aaid = getReturnValue(idSupplierCls, idSupplier, "getAAID");
            AaidCallback aaidCallback = (AaidCallback) callback;
            aaidCallback.onAaid(aaid);
        }
    }

    @Override
    public void InitEntry(Context context) {
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker");
            // The native library load belongs to the newest layout; a failed load raises
            // UnsatisfiedLinkError, an Error rather than ClassNotFoundException, so it propagates
            // to the caller instead of falling into the older probes.
            System.loadLibrary("nllvm1623827671");
            Log.i(TAG, "current oaid version: 1.0.26");
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.bun.miitmdid.core.MainMdidSdk");
                Log.i(TAG, "current oaid version: 1.0.25");
            } catch (ClassNotFoundException ee) {
                try {
                    Class<?> JLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
                    try {
                        Method initEntryMethod = JLibraryClass.getDeclaredMethod("InitEntry", Context.class);
                        initEntryMethod.invoke(null, context);
                    } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e1) {
                        e1.printStackTrace();
                        checkMatchVersion = false;
                    }
                    // Tells the two old package layouts apart only for logging and for the version
                    // flag; makeMdid10And13 repeats the same lookup itself.
                    try {
                        Class.forName("com.bun.supplier.IIdentifierListener");
                        Class.forName("com.bun.supplier.IdSupplier");
                        Log.i(TAG, "current oaid version: 1.0.13");
                    } catch (ClassNotFoundException e2) {
                        try {
                            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                            Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                            Log.i(TAG, "current oaid version: 1.0.10");
                        } catch (ClassNotFoundException ee3) {
                            Log.i(TAG, "there is no any oaid version had selected");
                            checkMatchVersion = false;
                        }
                    }
                } catch (ClassNotFoundException eee) {
                    Log.d(TAG, "there is no any oaid(1.0.10 ; 1.0.13; 1.0.25; 1.0.26) support library exist");
                    checkMatchVersion = false;
                }
            }
        }
    }

    @Override
    public int InitSdk(final Context context) {
        // Without a usable SDK it activates at once and returns 0, a value not among the SDK codes
        // handled below.
        if (!checkMatchVersion) {
            Log.i(TAG, "checkMatchVersion");
            callActivate(context);
            return 0;
        }
        // The callback can fire after getDid returns; both of its branches activate, and the OAID
        // is stored only when it is non-empty.
        int code = getDid(context, new OaidCallback() {
            @Override
            public void onError(String msg) {
                Log.d(TAG, "onOtherError: " + msg);
                callActivate(context);
            }

            @Override
            public void onOaid(String oaid) {
                if (TextUtils.isEmpty(oaid)) {
                    Log.i(TAG, " support return oaid value is empty ");
                    callActivate(context);
                } else {
                    Log.i(TAG, " support " + oaid);
                    SpUtil.putOaid(context, oaid);
                    callActivate(context);
                }
            }
        });

        // Only 1008614 and 1008610 leave activation to the callback. Every other code activates
        // here, including -10 and the -1 returned by a reflection failure, so a failure reaches
        // callActivate both here and from onError.
        if (code == 1008612) {
            Log.w(TAG, "不支持的设备, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008611) {
            Log.w(TAG, "不支持的设备厂商, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008613) {
            Log.w(TAG, "加载配置文件出错, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008614) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (code == 1008615) {
            Log.w(TAG, "sdk调用出错, SSDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008616) {
            Log.w(TAG, "证书未初始化或证书无效，SDK内部不会回调onSupport");
            callActivate(context);
        } else if (code == 1008610) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (code == -10) {
            Log.i(TAG, "当前设备是为华为或者荣耀，使用特殊方式获取oaid");
            callActivate(context);
        } else {
            Log.w(TAG, "getDid: unknown code: " + code);
            callActivate(context);
        }

        return code;
    }

    // Picks the MSA SDK flavour by which marker class is on the classpath.
    public int getDid(Context context, ErrorCallback callback) {
        try {
            // The newest layout is checked first, so a classpath holding several markers uses
            // makeMdid26; the older paths receive fromUpgrade as false.
            Class.forName("com.bun.miitmdid.core.CertChecker");
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.bun.miitmdid.core.MainMdidSdk");
            } catch (ClassNotFoundException ee) {
                return makeMdid10And13(context, callback, false);
            }
            return makeMdid25(context, callback, false);
        }
        return makeMdid26(context, callback);
    }

    /**
     * Base of the callback family; every path in this class reports reflection and SDK setup
     * failures through onError.
     */
    public interface ErrorCallback {
        void onError(String msg);
    }

    public interface OaidCallback extends ErrorCallback {
        void onOaid(String oaid);
    }

    public interface VaidCallback extends ErrorCallback {
        void onVaid(String vaid);
    }

    public interface AaidCallback extends ErrorCallback {
        void onAaid(String aaid);
    }

    /**
     * Implementers receive onOaid, onVaid and onAaid in that order, all read from the same
     * supplier object.
     */
    public interface IdsCallback extends OaidCallback, VaidCallback, AaidCallback {

    }

    /**
     * Reads the asset line by line and rejoins the lines with a newline, so the result always ends
     * in one and CRLF endings become plain newlines. An asset that cannot be opened or read yields
     * an empty string instead of an exception.
     */
    public String loadPemFromAssetFile(Context context, String certFile) {
        BufferedReader reader = null;
        try {
            InputStream is = context.getAssets().open(certFile);
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        } finally {
            // reader is null when open itself threw, leaving nothing to close; closing the reader
            // also closes the wrapped asset stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
