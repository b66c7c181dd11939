/*
 * Drives a one-key phone-number login through a third-party library reached only by reflection and
 * dynamic proxies. initSdk fetches remote arguments, pulls an app id out of nested JSON and passes
 * it to initWithAppId. The init listener there sets initFlag, starts a number pre-fetch and marks
 * OneKeySdkHolder ready. login checks initFlag and the SIM state, builds the auth page theme in
 * configAuthTheme and opens the auth page with two proxy listeners. Its failure branches call
 * LoginCallback.onFallback, and a received token goes to onSuccess.
 */
package com.alrerix.ysdk.onekey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.ysdk.externalargs.ExternalArgsTask;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.ResourceUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

public class cpclsccc implements OneKeyLoginSdk {

    /**
     * Resolved manager class and its singleton, shared by all methods; each method that uses them
     * assigns them first, so none depends on another having run before it.
     */
    private Class<?> oneKeyLoginManagerClz;
    private Object oneKeyLoginManagerClzObj;

    /**
     * Written only by the init listener, true on status 1022 and false otherwise; while it is
     * false, login sends every call to the fallback.
     */
    private boolean initFlag = false;

    /**
     * Loads the manager singleton, turns on its debug mode and calls init with the app id and a
     * proxied InitListener. Reflection failures, including InvocationTargetException from the
     * invoked methods, leave unwrapped through rethrow, and onPositive in initSdk catches them as
     * Exception and prints them.
     */
    private void initWithAppId(Activity context, String appId) {
        // 使用反射方式，创建OneKeyLoginManager实例
        try {
            oneKeyLoginManagerClz = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
            Method getInstanceMethod = oneKeyLoginManagerClz.getDeclaredMethod("getInstance");
            oneKeyLoginManagerClzObj = getInstanceMethod.invoke(null);

            // 获取InitListener接口类
            Class<?> initListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.InitListener");
            // 通过创建动态代理，获取代理对象
            InvocationHandler initInvocationHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // The proxy answers every interface method, but only getInitStatus is acted
                    // on, with args read as an int code and a String message; every other method
                    // returns null.
                    if ("getInitStatus".equals(method.getName())) {
                        int code = (int) args[0];
                        String msg = (String) args[1];
                        // 1022 is the code the log marks as success. initFlag is set before the
                        // pre-fetch starts, and the holder is marked ready only after
                        // fetchPhoneInfo returns, so if fetchPhoneInfo throws, initFlag is true
                        // while the ready flag stays unset.
                        if (1022 == code) {
                            Log.i("ShanYanSdkImp", "initShanYanSdk invoke: code = 1022:成功");
                            initFlag = true;
                            fetchPhoneInfo(context);
                            OneKeySdkHolder.setReady(true);

                        } else {
                            initFlag = false;
                            Log.i("ShanYanSdkImp", "initShanYanSdk invoke: code = " + code + " , result = " + msg);
                            LogUtil.debug("initShanYanSdk invoke: code = " + code + " , result = " + msg);
                        }
                    }

                    return null;
                }
            };
            // 创建动态代理对象
            Object initInfoListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{initListenerClz}, initInvocationHandler);

            // 获取到setDebug和init方法后，调用进行初始化
            Method setDebugMethod = oneKeyLoginManagerClz.getMethod("setDebug", boolean.class);
            setDebugMethod.invoke(oneKeyLoginManagerClzObj, true);

            Method initMethod = oneKeyLoginManagerClz.getMethod("init", Context.class, String.class, initListenerClz);
            // Results arrive only through the listener and nothing here waits for it, so initFlag
            // reflects only the results already delivered when this returns.
            initMethod.invoke(oneKeyLoginManagerClzObj,context, appId, initInfoListener);
        } catch (Throwable throwable) {
            // rethrow throws the original throwable without wrapping; the throw in front of it
            // tells the compiler this block ends here.
            throw rethrow(throwable);
        }

    }


    /**
     * Builds the auth page configuration on a fresh builder and installs it on the manager. It
     * runs on every login call, so the click listener on the other-login text is rebuilt with that
     * call's loginCallback each time. An Exception raised here is rethrown to login, whose catch
     * turns it into a fallback.
     */
    private void configAuthTheme(final Activity context, final LoginCallback loginCallback) {
        try {
            if (oneKeyLoginManagerClz == null) {
                oneKeyLoginManagerClz = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
            }

            // 获取单例实例
            Method getInstanceMethod = oneKeyLoginManagerClz.getDeclaredMethod("getInstance");
            oneKeyLoginManagerClzObj = getInstanceMethod.invoke(null);


            // 通过反射创建ShanYanUIConfig.Builder实例
            Class<?> shanYanUIConfigClz = Class.forName("com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig");
            // The nested Builder class is named with $ because Class.forName takes the JVM binary
            // name.
            Class<?> shanYanUIConfigBuilderClz = Class.forName("com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig$Builder");
            Object shanYanUIConfigBuilderObj = shanYanUIConfigBuilderClz.newInstance();

            Method setDialogTheme = shanYanUIConfigBuilderClz.getMethod("setDialogTheme",
                    boolean.class, int.class, int.class, int.class, int.class, boolean.class);
            // Dialog-style page. The second argument is the shorter screen side in dp less 60: a
            // 1080 px side at density 3.0 gives 360 dp, so 300 is passed here.
            setDialogTheme.invoke(shanYanUIConfigBuilderObj,
                    true, getMinScreenSize(context, true) - 60, 350, 0, 0, false);

            // Drawables are looked up by resource name through ResourceUtil.getDrawableId, and an
            // exception from getDrawable ends theme setup, so login falls back.
            Drawable dialgdrawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "sw_sy_login_dialog_bg"));
            Method setAuthBGImgPathMethod = shanYanUIConfigBuilderClz.getMethod("setAuthBGImgPath", Drawable.class);
            setAuthBGImgPathMethod.invoke(shanYanUIConfigBuilderObj, dialgdrawable);

            Method navTextMethod = shanYanUIConfigBuilderClz.getMethod("setNavText", String.class);
            // Nav text is left empty; the title text comes from the centered custom TextView added
            // below.
            navTextMethod.invoke(shanYanUIConfigBuilderObj, "");

            Drawable closedrawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "sw_png_close_grey"));
            Method setNavReturnImgPathMethod = shanYanUIConfigBuilderClz.getMethod("setNavReturnImgPath", Drawable.class);
            setNavReturnImgPathMethod.invoke(shanYanUIConfigBuilderObj, closedrawable);

            Method setNavReturnBtnOffsetRightXMethod = shanYanUIConfigBuilderClz.getMethod("setNavReturnBtnOffsetRightX", int.class);
            setNavReturnBtnOffsetRightXMethod.invoke(shanYanUIConfigBuilderObj, 25);

            Method setNavReturnBtnWidthMethod = shanYanUIConfigBuilderClz.getMethod("setNavReturnBtnWidth", int.class);
            setNavReturnBtnWidthMethod.invoke(shanYanUIConfigBuilderObj, 15);

            Method setNavReturnBtnHeightMethod = shanYanUIConfigBuilderClz.getMethod("setNavReturnBtnHeight", int.class);
            setNavReturnBtnHeightMethod.invoke(shanYanUIConfigBuilderObj, 15);

            //----------------------------------自定义view-----------------------------------------
            // 自定义view的参考代码
            // 加载ShanYanCustomInterface接口类，用于接管其他方式登录view的点击事件
            Class<?> shanYanCustomInterfaceClz = Class.forName("com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface");

            // banner自定义布局(上方标题效果)
            TextView bannerMidView = new TextView(context);
            bannerMidView.setText("星云互娱一键登录");
            bannerMidView.setTextColor(Color.rgb(58, 64, 76));
            bannerMidView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bannerMidView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            RelativeLayout.LayoutParams bannerMidViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerMidViewLayoutParams.setMargins(0, 0, 0, 0);
            bannerMidViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerMidView.setLayoutParams(bannerMidViewLayoutParams);
            Method addCustomView = shanYanUIConfigBuilderClz.getMethod("addCustomView", View.class, boolean.class, boolean.class, shanYanCustomInterfaceClz);
            // Added with a null ShanYanCustomInterface, so taps on the title get no handler here.
            addCustomView.invoke(shanYanUIConfigBuilderObj, bannerMidView, true, false, null);

            // 其他方式登录
            InvocationHandler clickInvocationHandle = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if ("onClick".equals(method.getName())) {
                        fallbackLogin(loginCallback);
                    }
                    return null;
                }
            };

            Object clickListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{shanYanCustomInterfaceClz}, clickInvocationHandle);

            TextView tvAuthView = new TextView(context);
            tvAuthView.setText("其他方式登录");
            tvAuthView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            RelativeLayout.LayoutParams tvAuthViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the 210 dp offset is converted first: at
            // density 2.75, 210 * 2.75 + 0.5 = 578 px.
            tvAuthViewLayoutParams.setMargins(0, dpToPx(context, 210), 0, 0);
            tvAuthViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvAuthView.setLayoutParams(tvAuthViewLayoutParams);
            addCustomView.invoke(shanYanUIConfigBuilderObj, tvAuthView, true, false, clickListener);

            Method setLogoHiddenMethod = shanYanUIConfigBuilderClz.getMethod("setLogoHidden", boolean.class);
            setLogoHiddenMethod.invoke(shanYanUIConfigBuilderObj, true);

            Method setNumFieldOffsetYMethod = shanYanUIConfigBuilderClz.getMethod("setNumFieldOffsetY", int.class);
            setNumFieldOffsetYMethod.invoke(shanYanUIConfigBuilderObj, 50);

            Method setNumberBoldMethod = shanYanUIConfigBuilderClz.getMethod("setNumberBold", boolean.class);
            setNumberBoldMethod.invoke(shanYanUIConfigBuilderObj, true);

            Method setNumberSizeMethod = shanYanUIConfigBuilderClz.getMethod("setNumberSize", int.class);
            setNumberSizeMethod.invoke(shanYanUIConfigBuilderObj, 25);

            Method setSloganOffsetYMethod = shanYanUIConfigBuilderClz.getMethod("setSloganOffsetY", int.class);
            setSloganOffsetYMethod.invoke(shanYanUIConfigBuilderObj, 90);

            Method setSloganTextSizeMethod = shanYanUIConfigBuilderClz.getMethod("setSloganTextSize", int.class);
            setSloganTextSizeMethod.invoke(shanYanUIConfigBuilderObj, 13);

            Method setLogBtnOffsetYMethod = shanYanUIConfigBuilderClz.getMethod("setLogBtnOffsetY", int.class);
            setLogBtnOffsetYMethod.invoke(shanYanUIConfigBuilderObj, 130);

            Method setLogBtnWidthMethod = shanYanUIConfigBuilderClz.getMethod("setLogBtnWidth", int.class);
            // The login button width is the shorter screen side in dp less 120; for example, 360
            // dp gives 240.
            setLogBtnWidthMethod.invoke(shanYanUIConfigBuilderObj, getMinScreenSize(context, true) - 120);

            Method setLogBtnTextMethod = shanYanUIConfigBuilderClz.getMethod("setLogBtnText", String.class);
            setLogBtnTextMethod.invoke(shanYanUIConfigBuilderObj, "本机号码一键登录");

            Method setLogBtnTextSizeMethod = shanYanUIConfigBuilderClz.getMethod("setLogBtnTextSize", int.class);
            setLogBtnTextSizeMethod.invoke(shanYanUIConfigBuilderObj, 18);

            Drawable loginBtndrawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "sw_sy_login_auth_bt_cus_e"));
            Method setLogBtnImgPathMethod = shanYanUIConfigBuilderClz.getMethod("setLogBtnImgPath", Drawable.class);
            setLogBtnImgPathMethod.invoke(shanYanUIConfigBuilderObj, loginBtndrawable);

            Method setPrivacyStateMethod = shanYanUIConfigBuilderClz.getMethod("setPrivacyState", boolean.class);
            setPrivacyStateMethod.invoke(shanYanUIConfigBuilderObj, false);

            Drawable checkeddrawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "sw_sy_login_check_cus"));
            Method setCheckedImgPathMethod = shanYanUIConfigBuilderClz.getMethod("setCheckedImgPath", Drawable.class);
            setCheckedImgPathMethod.invoke(shanYanUIConfigBuilderObj, checkeddrawable);

            Drawable uncheckeddrawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "sw_sy_login_uncheck_cus"));
            Method setUncheckedImgPathMethod = shanYanUIConfigBuilderClz.getMethod("setUncheckedImgPath", Drawable.class);
            setUncheckedImgPathMethod.invoke(shanYanUIConfigBuilderObj, uncheckeddrawable);

            Method setCheckBoxWHMethod = shanYanUIConfigBuilderClz.getMethod("setCheckBoxWH", int.class, int.class);
            setCheckBoxWHMethod.invoke(shanYanUIConfigBuilderObj, 20, 20);

            Method setPrivacyOffsetXMethod = shanYanUIConfigBuilderClz.getMethod("setPrivacyOffsetX", int.class);
            setPrivacyOffsetXMethod.invoke(shanYanUIConfigBuilderObj, 10);

            Method setcheckBoxOffsetXYMethod = shanYanUIConfigBuilderClz.getMethod("setcheckBoxOffsetXY", int.class, int.class);
            setcheckBoxOffsetXYMethod.invoke(shanYanUIConfigBuilderObj, 0, 5);

            Method setPrivacyOffsetBottomYMethod = shanYanUIConfigBuilderClz.getMethod("setPrivacyOffsetBottomY", int.class);
            setPrivacyOffsetBottomYMethod.invoke(shanYanUIConfigBuilderObj, 20);

            Method setPrivacyOffsetGravityLeftMethod = shanYanUIConfigBuilderClz.getMethod("setPrivacyOffsetGravityLeft", boolean.class);
            setPrivacyOffsetGravityLeftMethod.invoke(shanYanUIConfigBuilderObj, true);

            Method setPrivacyTextSizeMethod = shanYanUIConfigBuilderClz.getMethod("setPrivacyTextSize", int.class);
            setPrivacyTextSizeMethod.invoke(shanYanUIConfigBuilderObj, 12);

            Method setOperatorPrivacyAtLastMethod = shanYanUIConfigBuilderClz.getMethod("setOperatorPrivacyAtLast", boolean.class);
            setOperatorPrivacyAtLastMethod.invoke(shanYanUIConfigBuilderObj, true);

            Method setPrivacySmhHiddenMethod = shanYanUIConfigBuilderClz.getMethod("setPrivacySmhHidden", boolean.class);
            setPrivacySmhHiddenMethod.invoke(shanYanUIConfigBuilderObj, true);

            Method setAppPrivacyColorMethod = shanYanUIConfigBuilderClz.getMethod("setAppPrivacyColor", int.class, int.class);
            setAppPrivacyColorMethod.invoke(shanYanUIConfigBuilderObj, Color.parseColor("#919095"), Color.parseColor("#628ECD"));

            Method setAppPrivacyOneMethod = shanYanUIConfigBuilderClz.getMethod("setAppPrivacyOne", String.class, String.class);
            // The agreement links come from the app meta-data keys SW_UserAgreement and
            // SW_PrivacyPolicy, read through AppInfo.getMetaDataValue.
            setAppPrivacyOneMethod.invoke(shanYanUIConfigBuilderObj, "《用户协议》", AppInfo.getMetaDataValue(context, "SW_UserAgreement"));

            Method setAppPrivacyTwoMethod = shanYanUIConfigBuilderClz.getMethod("setAppPrivacyTwo", String.class, String.class);
            setAppPrivacyTwoMethod.invoke(shanYanUIConfigBuilderObj, "《隐私政策》", AppInfo.getMetaDataValue(context, "SW_PrivacyPolicy"));

            Method setPrivacyTextMethod = shanYanUIConfigBuilderClz.getMethod("setPrivacyText", String.class, String.class, String.class, String.class, String.class);
            setPrivacyTextMethod.invoke(shanYanUIConfigBuilderObj, "同意以下内容：一键登录APP", "、", "和", "", "");

            Object shanYanUIConfigObj = shanYanUIConfigBuilderClz.getMethod("build").invoke(shanYanUIConfigBuilderObj);
            Method setAuthThemeConfigMethod = oneKeyLoginManagerClz.getMethod("setAuthThemeConfig", shanYanUIConfigClz, shanYanUIConfigClz);
            // The config is built only after every setter above has run. It goes into the first
            // slot, and the second slot is passed as null.
            setAuthThemeConfigMethod.invoke(oneKeyLoginManagerClzObj, shanYanUIConfigObj, null);

            Log.i("ShanYanSdkImp", "setAuthThemeConfig: setAuthThemeConfig.....");

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The single exit for every fallback path; a null callback makes the fallback do nothing.
     */
    private void fallbackLogin(LoginCallback loginCallback) {
        if (loginCallback != null) {
            loginCallback.onFallback();
        }
    }

    /**
     * Pre-fetches the phone number through getPhoneInfo with a proxied listener. Code 1022 is only
     * logged, and any other code clears the holder's ready flag, the only place in this class that
     * sets it false. Exceptions are rethrown, and because this runs inside the init listener, they
     * leave through that proxy's invoke.
     */
    private void fetchPhoneInfo(Activity activity) {
        try {
            // 动态加载类
            if (oneKeyLoginManagerClz == null) {
                oneKeyLoginManagerClz = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
            }

            // 获取单例实例
            Method getInstanceMethod = oneKeyLoginManagerClz.getDeclaredMethod("getInstance");
            oneKeyLoginManagerClzObj = getInstanceMethod.invoke(null);

            // 加载GetPhoneInfoListener接口类
            Class<?> getPhoneInfoListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener");

            InvocationHandler getPhoneInfoHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if ("getPhoneInfoStatus".equals(method.getName())) {
                        int code = (int) args[0];
                        String msg = (String) args[1];

                        // 处理回调逻辑
                        if (1022 == code) {
                            Log.i("ShanYanSdkImp", "getPhoneInfo invoke: code = 1022：成功");
                        } else {
                            // login checks initFlag, not this flag, so a failed pre-fetch does not
                            // stop a login; only callers of OneKeySdkHolder.isReady see it.
                            OneKeySdkHolder.setReady(false);
                            Log.i("ShanYanSdkImp", "getPhoneInfo invoke: code = " + code + " , result = " + msg);
                            LogUtil.debug("getPhoneInfo invoke: code = " + code + " , result = " + msg);
                        }
                    }

                    return null;
                }
            };
            // 创建动态代理对象
            Object getPhoneInfoListener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{getPhoneInfoListenerClz}, getPhoneInfoHandler);

            // 获取到getPhoneInfo方法后，调用进行预取号
            Method getPhoneInfoMethod = oneKeyLoginManagerClz.getMethod("getPhoneInfo", getPhoneInfoListenerClz);
            getPhoneInfoMethod.invoke(oneKeyLoginManagerClzObj, getPhoneInfoListener);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 获取最小边屏幕尺寸
     *
     * @param mContext
     * @param dp       true 返回dp值，否则返回px 值
     * @return
     */
    public int getMinScreenSize(Context mContext, boolean dp) {
        // Takes the smaller of width and height so the result is the same in portrait and
        // landscape; for example, 2340 x 1080 px gives 1080.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int x = point.x;
        int y = point.y;
        int minSize;
        if (x > y) {
            minSize = y;
        } else {
            minSize = x;
        }
        // The dp result divides by density and truncates: 1080 px at density 2.75 is 392.7,
        // returned as 392.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (dp) {
            return (int) (minSize / metrics.density);
        } else {
            return minSize;
        }
    }

    @Override
    public void initSdk(Activity activity) {
        // A null Activity returns before any request, leaving initFlag false, so later logins fall
        // back.
        if (activity == null){
            return;
        }
        ExternalArgsTask certArgs = new ExternalArgsTask(activity);
        // The result arrives in onPositive or onNegative. onNegative is empty, so a failed request
        // leaves the SDK uninitialised and login falls back.
        RequestClient.requestWithLoading(certArgs, new ICallback<String>() {
            @Override
            public void onPositive(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    // The app id sits three levels deep: the response's args holds JSON whose
                    // params holds JSON with syAppId. optString turns a nested object into its
                    // JSON text, so args and params may each be an object or a string.
                    String argsString = jsonObject.optString("args");
                    // A missing or empty args is ignored without a log, while a missing params or
                    // syAppId is only logged.
                    if (!TextUtils.isEmpty(argsString)) {
                        JSONObject argsJson = new JSONObject(argsString);
                        String paramsString = argsJson.optString("params", "");
                        if (!TextUtils.isEmpty(paramsString)) {
                            JSONObject paramsObject = new JSONObject(paramsString);
                            String appId = paramsObject.optString("syAppId", "");
                            if (!TextUtils.isEmpty(appId)) {
                                Log.i("ShanYanSdkImp", "onPositive: syAppId  = " + appId);
                                initWithAppId(activity,appId);
                            } else {
                                Log.i("ShanYanSdkImp", "onPositive: syAppId " + "没有在params配置");
                            }
                        } else {
                            Log.i("ShanYanSdkImp", "onPositive: params " + "没有配置syAppId");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle bundle) {

            }
        }, false);
    }

    /**
     * dp转px
     *
     * @param context 上下文
     * @param dpValue 具体值
     * @return 换算后的值
     */
    public int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to nearest: 11 dp at density 1.5 is 16.5
        // + 0.5 = 17, and 15 dp at 2.75 is 41.25 + 0.5, giving 41.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void login(Activity window, LoginCallback loginCallback) {
        // A null window returns without calling either callback.
        if (window == null){
            return;
        }
        // Whether init failed, never ran or has not reported yet, the caller's own login takes
        // over.
        if(!initFlag){
            Log.i("ShanYanSdkImp", "login: "+"调用SDK原有登录");
            LogUtil.debug("login: "+"调用SDK原有登录");
            fallbackLogin(loginCallback);
            return;
        }

        // 创蓝闪验SDK 单登录
        // 未插SIM卡时改用原有登录
        try {
            TelephonyManager telephonyManager = (TelephonyManager) window.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            // Only SIM_STATE_ABSENT falls back; other states, such as unknown or locked, go on to
            // the one-key attempt.
            boolean isSimMissing = simState == TelephonyManager.SIM_STATE_ABSENT;

            Log.i("ShanYanSdkImp", "simState ......... "+simState);
            LogUtil.debug("isSimMissing ......... "+simState);
            if (isSimMissing) {
                Log.i("ShanYanSdkImp", "isSimMissing .........");
                LogUtil.debug("isSimMissing .........");
                fallbackLogin(loginCallback);
                return;
            }

            // The theme is installed before openLoginAuth, and an Exception from it skips to the
            // catch below and falls back.
            configAuthTheme(window, loginCallback);

            if (oneKeyLoginManagerClz == null) {
                Log.i("ShanYanSdkImp", "login: oneKeyLoginManagerClz == null");
            }
            // 获取单例实例
            oneKeyLoginManagerClz = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
            Method getInstanceMethod = oneKeyLoginManagerClz.getDeclaredMethod("getInstance");
            oneKeyLoginManagerClzObj = getInstanceMethod.invoke(null);

            // 反射openLoginAuth方法
            //加载openLoginAuth接口的类
            Class<?> openLoginAuthListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener");

            InvocationHandler openLoginAuthListenerHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if ("getOpenLoginAuthStatus".equals(method.getName())) {
                        int code = (int) args[0];
                        String msg = (String) args[1];
                        // Code 1000 is only logged; any other code falls back.
                        if (1000 == code) {
                            Log.i("ShanYanSdkImp", "openLoginAuthListener invoke: code = code为1000");
                        } else {
                            fallbackLogin(loginCallback);
                            Log.i("ShanYanSdkImp", "openLoginAuthListener invoke: code = " + code + " , result = " + msg);
                            LogUtil.debug("openLoginAuthListener invoke: code = " + code + " , result = " + msg);
                        }
                    }
                    return null;
                }
            };
            Object openLoginAuthListener = Proxy.newProxyInstance(window.getClassLoader(), new Class[]{openLoginAuthListenerClz}, openLoginAuthListenerHandler);


            // 反射oneKeyLoginListener方法
            //加载oneKeyLoginListener接口的类
            Class<?> oneKeyLoginListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener");

            InvocationHandler oneKeyLoginListenerHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // 创蓝回调
                    if ("getOneKeyLoginStatus".equals(method.getName())) {
                        int code = (int) args[0];
                        String result = (String) args[1];

                        Log.i("ShanYanSdkImp", "oneKeyLoginListener call getOneKeyLoginStatus: code = " + code);
                        // Success needs code 1000, a non-empty result and a non-empty token field,
                        // and each missing piece falls back; for example, a result whose token is
                        // empty falls back. A result that is not valid JSON throws out of this
                        // handler before either callback runs.
                        if (1000 == code) {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                String token = jsonObject.optString("token");
                                if (!TextUtils.isEmpty(token)) {
                                    if (loginCallback != null) {
                                        loginCallback.onSuccess(token);
                                    }
                                } else {
                                    Log.i("ShanYanSdkImp", "oneKeyLoginListener token is empty: code = " + code);
                                    LogUtil.debug("oneKeyLoginListener token is empty: code = " + code);
                                    fallbackLogin(loginCallback);
                                }
                            } else {
                                Log.i("ShanYanSdkImp", "oneKeyLoginListener result is empty: code = " + code);
                                LogUtil.debug("oneKeyLoginListener result is empty: code = " + code);

                                fallbackLogin(loginCallback);
                            }

                        } else {
                            fallbackLogin(loginCallback);
                            Log.i("ShanYanSdkImp", "oneKeyLoginListener invoke: code = " + code + " , result = " + result);
                            LogUtil.debug("oneKeyLoginListener invoke: code = " + code + " , result = " + result);
                        }
                    }
                    return null;
                }
            };
            Object oneKeyLoginListener = Proxy.newProxyInstance(window.getClassLoader(), new Class[]{oneKeyLoginListenerClz}, oneKeyLoginListenerHandler);

            Method openLoginAuthMethod = oneKeyLoginManagerClz.getMethod("openLoginAuth", boolean.class, openLoginAuthListenerClz, oneKeyLoginListenerClz);
            // Results come back only through the two proxy listeners, so nothing after this call
            // waits for them.
            openLoginAuthMethod.invoke(oneKeyLoginManagerClzObj, true, openLoginAuthListener, oneKeyLoginListener);
        } catch (Exception e) {
            e.printStackTrace();
            fallbackLogin(loginCallback);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
