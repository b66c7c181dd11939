/*
 * Connects the host SDK's CpsSdkListener callbacks to the optional com.cy.cpssdk.CyCpsSdk library,
 * using reflection only, so the host still builds and runs when that library is not packaged. The
 * constructor probes for the class once, and each method that calls the library first returns when
 * that probe failed. Role, order, payment and login events become bean objects filled through
 * reflective setters. Each bean goes to a static CyCpsSdk method together with a dynamic Proxy
 * that implements the library's callback interface. Login, payment and order also post an
 * AdReportTask text log, and login and payment resend through JsonDispatcher when the library call
 * throws or reports a non-zero code.
 */
package com.alrerix.clogic.in.helper.plugin.cps.cy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.in.helper.plugin.cps.CpsSdkListener;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.http2.JsonDispatcher;
import com.alrerix.ysdk.http2.RequestParams;
import com.alrerix.ysdk.adreport.AdReportTask;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Holds no library instance, only the reflected Class, and every library call is a static
 * invocation with a null receiver.
 */
public class SWCyCpsSdkImp implements CpsSdkListener {

    /**
     * Set to true only when Class.forName succeeds in the constructor, and checked together with
     * cpsSdkClass before any library call.
     */
    private boolean hasCpsSdk = false;
    private Class cpsSdkClass;
    /**
     * When non-empty at login, it is posted once as an ad report with code "0" and then set to
     * null, so the same text goes out at most once.
     */
    private String pendingReport;
    /**
     * Last Activity seen in onCreate or onResume. It is the Activity passed to the library by
     * onActivityResult and onNewIntent, whose callbacks supply none, and it is null before either
     * lifecycle call has run.
     */
    private Activity currentActivity;

    public SWCyCpsSdkImp() {
        Log.d("SWCyCpsSdkImp", "SWCyCpsSdkImp: SWCyCpsSdkImp()");
        try {
            // When the library is absent this throws ClassNotFoundException, which is printed and
            // swallowed, leaving hasCpsSdk false and cpsSdkClass null.
            cpsSdkClass = Class.forName("com.cy.cpssdk.CyCpsSdk");
            hasCpsSdk = true;
            Log.d("SWCyCpsSdkImp", "SWCyCpsSdkImp: hadCpsSdk = true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders the exception's stack trace into a String for the event logs. If writing the trace
     * itself throws, a fixed fallback message is returned instead.
     */
    public static String stackTraceToString(Exception e) {
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            printWriter.flush();
            stringWriter.flush();
            // The finally block still closes both writers before this value reaches the caller.
            return stringWriter.toString();
        } catch (Exception e2) {
        } finally {
            if (stringWriter != null) {
                try {
                    stringWriter.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
        // Reached only when the try block threw before its return.
        return "printStackTrace()转换错误";
    }

    /**
     * Looks up a method by name that takes one Activity and invokes it statically. A missing
     * method, or an exception thrown inside it, is printed and swallowed, so a lifecycle callback
     * never passes a library error on to the host.
     */
    private void invokeLifecycle(String methodName, Activity activity) {
        if (!hasCpsSdk)
            return;

        if (cpsSdkClass == null)
            return;

        try {
            // getDeclaredMethod finds only methods declared on CyCpsSdk itself, not ones it
            // inherits.
            cpsSdkClass.getDeclaredMethod(methodName, Activity.class).invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the event name to the library's type code: create is 3, login is 2 and level update is
     * 4. Any other name logs and returns before a library call. Any reflection or number-parse
     * failure below is printed and the role report is dropped, with no fallback request.
     */
    private void reportRoleData(String type, Activity activity, SWRoleEntity info) {
        if (!hasCpsSdk) {
            return;
        }

        if (cpsSdkClass == null) {
            return;
        }

        //获取openId
        final String openId = SpUtil.getUserId(activity.getApplicationContext());


        try {
            // A fresh bean is built for each call, so no field values carry over between events.
            Class gameLogBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkGameLogBean");

            //声明一个CyCpsSdkGameLogBean对象
            final Object gameLogBean = gameLogBeanClass.getConstructor().newInstance();

            //2.角色登录，3.创建角色，4.角色升级
            int cyType = 0;

            // Example: sendRoleLevelUpdateData reaches this point with type
            // "sendRoleLevelUpdateData", so cyType becomes 4.
            if (type.equals("sendRoleCreateData")){
                cyType = 3;
            } else if (type.equals("sendRoleLoginData")) {
                cyType = 2;
            } else if (type.equals("sendRoleLevelUpdateData")) {
                cyType = 4;
            } else {
                Log.d("SWCyCpsSdkImp", "角色接口: 没有当前的场景类型");
                return;
            }


            gameLogBeanClass.getMethod("setPlayerId", String.class).invoke(gameLogBean, info.getRoleId());
            gameLogBeanClass.getMethod("setPlayerName", String.class).invoke(gameLogBean, info.getRoleName());
            gameLogBeanClass.getMethod("setServerId", String.class).invoke(gameLogBean, info.getServerId());
            gameLogBeanClass.getMethod("setServerName", String.class).invoke(gameLogBean, info.getServerName());
            gameLogBeanClass.getMethod("setVipLevel", String.class).invoke(gameLogBean, info.getVipLevel());
            gameLogBeanClass.getMethod("setOpenId", String.class).invoke(gameLogBean, openId);
            // setPower类型比较奇怪，不是String，而是int类型的
            final String power = info.getPower();
            // A null or empty power gives 0. A non-numeric power throws NumberFormatException,
            // which jumps to the outer catch, and nothing is sent.
            int cyPower = 0;
            if (!TextUtils.isEmpty(power)) {
                cyPower = Integer.parseInt(power);
            }
            gameLogBeanClass.getMethod("setPower", int.class).invoke(gameLogBean, cyPower);
            // Role events always report 0 for both the first and the total amount.
            gameLogBeanClass.getMethod("setFirstAmount", int.class).invoke(gameLogBean, 0);
            gameLogBeanClass.getMethod("setTotalAmount", int.class).invoke(gameLogBean, 0);

            //获取创建时间的时候，先做一次转换
            long roleCreateTime = 0;
            // Kept inside its own try so that an unparseable creation time only leaves 0 instead
            // of aborting the whole report.
            try {
                String playerTime = info.getRoleCreateTime();
                if (!TextUtils.isEmpty(playerTime)) {
                    roleCreateTime = Long.parseLong(playerTime);
                }
            } catch (Exception e) {
            }

            gameLogBeanClass.getMethod("setPlayerTime", long.class).invoke(gameLogBean, roleCreateTime);

            Class cyCpsSdkCallbackListenerClass = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");

            // Each method of the callback interface is routed here. Only calls with exactly one
            // argument are treated as a result, read reflectively as an HttpResBean through
            // getCode and getMsg. The result is only logged, tagged with the event name.
            final Object listener = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(), new Class[]{cyCpsSdkCallbackListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args != null && args.length == 1) {
                        Class httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                        Object httpResBean = args[0];
                        //code == 0 -->成功
                        int code = (int) httpResBeanClass.getMethod("getCode").invoke(httpResBean);
                        if (code == 0) {
                            Log.d("SWCyCpsSdkImp", type + ": 角色日志成功");
                        } else {
                            String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBean);
                            Log.d("SWCyCpsSdkImp", type + ": 角色日志失败，" + msg);
                        }
                    }
                    return null;
                }
            });

            //判断OK_CY_BL是否为true
            if ("true".equalsIgnoreCase(AppInfo.getMetaDataValue(activity.getApplicationContext(), "OK_CY_BL"))) {
                // This block runs only when AppInfo returns "true", ignoring case, for the
                // OK_CY_BL meta-data key. In that case the role level is also sent, and a level-2
                // role can trigger a create-then-upgrade pair.
                String level = info.getRoleLevel();
                int cyLevel = 0;
                if (!TextUtils.isEmpty(level)) {
                    // The level is parsed only to compare it with 2 below. A non-numeric level
                    // throws and goes to the outer catch.
                    cyLevel = Integer.parseInt(level);
                }

                // The raw level string is passed to setLevel, not the parsed cyLevel.
                gameLogBeanClass.getMethod("setLevel", String.class).invoke(gameLogBean, level);

                //判断角色是不是已创建
                boolean isCreateRole = SpUtil.getBoolean(activity, info.getRoleId());

                // The role id is used as the SpUtil key for the "already created" flag. Example: a
                // login event for a role at level "2" with no flag sends type 3, sets the flag,
                // then sends type 4. Later events for that role id skip this branch.
                if (cyLevel == 2 && !isCreateRole) {
                    //1.先调用创建角色
                    gameLogBeanClass.getMethod("setType", int.class).invoke(gameLogBean, 3);
                    //调用创建角色
                    cpsSdkClass.getDeclaredMethod("gameLog", gameLogBeanClass, cyCpsSdkCallbackListenerClass).invoke(null, gameLogBean, listener);
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + gameLogBean.toString());
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: 先调用创角...");

                    //记录该roleId已创角
                    SpUtil.putBoolean(activity, info.getRoleId(), true);

                    //2.再调用升级
                    gameLogBeanClass.getMethod("setType", int.class).invoke(gameLogBean, 4);
                    // The same bean object is sent again with only its type changed from 3 to 4.
                    cpsSdkClass.getDeclaredMethod("gameLog", gameLogBeanClass, cyCpsSdkCallbackListenerClass).invoke(null, gameLogBean, listener);
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + gameLogBean.toString());
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: 再调用角色升级...");
                } else {
                    // In this flagged mode, a create event is reported only through the level-2
                    // branch above. Example: sendRoleCreateData for a role at level "1" sends
                    // nothing.
                    if (type.equals("sendRoleCreateData")) {
                        return;
                    }
                    gameLogBeanClass.getMethod("setType", int.class).invoke(gameLogBean, cyType);
                    Log.d("SWCyCpsSdkImp", "invokeRoleMethod: cyRoleBeam == " + gameLogBean.toString());
                    //加上listener
                    cpsSdkClass.getDeclaredMethod("gameLog", gameLogBeanClass, cyCpsSdkCallbackListenerClass).invoke(null, gameLogBean, listener);
                }
                // Returning here keeps the unflagged send below from firing a second report.
                return;
            }

            // Unflagged mode sends one report with the mapped type and never sets a level.
            gameLogBeanClass.getMethod("setType", int.class).invoke(gameLogBean, cyType);
            //加上listener
            cpsSdkClass.getDeclaredMethod("gameLog", gameLogBeanClass, cyCpsSdkCallbackListenerClass).invoke(null, gameLogBean, listener);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(Context context, SWPay info, String orderId, String realPrice, String time) {
        // Payment path: fills a pay-log bean and calls payLog. A failure result code from the
        // callback, or an exception during setup, resends the order to the own API through
        // JsonDispatcher. An ad report with code "2" is posted after the library call in both
        // cases.
        Log.d("SWCyCpsSdkImp", "pay: " + info.toString());
        Log.d("SWCyCpsSdkImp", "pay: orderId = " + orderId);
        Log.d("SWCyCpsSdkImp", "pay: realPrice = " + realPrice);

        //获取openId
        final String openId = SpUtil.getUserId(context.getApplicationContext());

        String eventLog = String.format("创亿支付上报调用,uid=%s, orderId=%s, realPrice=%s", openId, orderId, realPrice);

        // eventLog is built before this check but only sent when the SDK exists.
        if (!hasCpsSdk) {
            return;
        }

        if (cpsSdkClass == null) {
            return;
        }

        try {
            //1.构建CyCpsSdkPayLogBean对象
            Class cyCpsSdkPayLogBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkPayLogBean");
            final Object cyCpsSdkPayLogBean = cyCpsSdkPayLogBeanClass.getConstructor().newInstance();


            //2.设置CyCpsSdkPayLogBean的字段
            cyCpsSdkPayLogBeanClass.getMethod("setOpenId", String.class).invoke(cyCpsSdkPayLogBean, openId);
            cyCpsSdkPayLogBeanClass.getMethod("setGoodsName", String.class).invoke(cyCpsSdkPayLogBean, info.getProductName());
            cyCpsSdkPayLogBeanClass.getMethod("setGoodsId", String.class).invoke(cyCpsSdkPayLogBean, info.getProductId());
            cyCpsSdkPayLogBeanClass.getMethod("setPlayerId", String.class).invoke(cyCpsSdkPayLogBean, info.getRoleId());
            cyCpsSdkPayLogBeanClass.getMethod("setPlayerName", String.class).invoke(cyCpsSdkPayLogBean, info.getRoleName());
            cyCpsSdkPayLogBeanClass.getMethod("setServerId", String.class).invoke(cyCpsSdkPayLogBean, info.getServerId());
            cyCpsSdkPayLogBeanClass.getMethod("setServerName", String.class).invoke(cyCpsSdkPayLogBean, info.getServerName());
            cyCpsSdkPayLogBeanClass.getMethod("setLevel", String.class).invoke(cyCpsSdkPayLogBean, info.getLevel());
            cyCpsSdkPayLogBeanClass.getMethod("setVipLevel", String.class).invoke(cyCpsSdkPayLogBean, info.getVip());
            cyCpsSdkPayLogBeanClass.getMethod("setOrderId", String.class).invoke(cyCpsSdkPayLogBean, orderId);

            //setPaySuccessTime
            long paySuccessTime = System.currentTimeMillis();
            // Keeps the current time in milliseconds when time is empty or cannot be parsed as a
            // long.
            if (!TextUtils.isEmpty(time)) {
                try {
                    paySuccessTime = Long.parseLong(time);
                } catch (Exception e) {
                }
            }
            cyCpsSdkPayLogBeanClass.getMethod("setPaySuccessTime", long.class).invoke(cyCpsSdkPayLogBean, paySuccessTime);

            String channel = info.getChannel();
            // "alipay" is checked first, so a channel string that contains both substrings maps to
            // 2. A null or empty channel stays 3.
            int payType = 3; //1.微信 2.支付宝，其他为3
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains("alipay")) {
                    payType = 2;
                } else if (channel.contains("wxpay")) {
                    payType = 1;
                }
            }
            cyCpsSdkPayLogBeanClass.getMethod("setPayType", int.class).invoke(cyCpsSdkPayLogBean, payType);

            // setAmount方法比较奇怪，类型是int的
            int amount = 0;
            // Example: "600" sends 600. A price such as "6.00" throws NumberFormatException, which
            // skips payLog and takes the catch path that resends to the own API.
            if (!TextUtils.isEmpty(realPrice)) {
                amount = Integer.parseInt(realPrice);
            }

            cyCpsSdkPayLogBeanClass.getMethod("setAmount", int.class).invoke(cyCpsSdkPayLogBean, amount);


            Class cyCpsSdkCallbackListenerClass = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            // Unlike the role listener, a non-zero code here also resends the order, with the same
            // fields the catch block uses. It does this through the context and info captured from
            // this call.
            Object listener = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(), new Class[]{cyCpsSdkCallbackListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args != null && args.length == 1) {
                        Class httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                        Object httpResBean = args[0];
                        //code == 0 -->成功
                        int code = (int) httpResBeanClass.getMethod("getCode").invoke(httpResBean);
                        if (code == 0) {
                            Log.d("SWCyCpsSdkImp", "pay: 充值成功");
                        } else {
                            String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBean);
                            Log.d("SWCyCpsSdkImp", "pay: 充值失败，" + msg);

                            //上报给自己的api...
                            JsonDispatcher.execute(new RequestParams(context, "pay", openId, orderId, realPrice, info.getServerId(), info.getRoleId(), info.getRoleName()));
                        }
                    }
                    return null;
                }
            });
            // Uses getMethod, which finds only public methods but includes inherited ones, unlike
            // the getDeclaredMethod lookups used for gameLog and loginLog.
            cpsSdkClass.getMethod("payLog", cyCpsSdkPayLogBeanClass, cyCpsSdkCallbackListenerClass).invoke(null, cyCpsSdkPayLogBean, listener);
        } catch (Exception e) {
            // Any reflection or parse failure appends the stack trace to eventLog and sends the order to
            // the own API, then falls through to the ad report below.
            String errMsg = stackTraceToString(e);

            RequestParams params = new RequestParams(context, "pay", openId, orderId, realPrice, info.getServerId(), info.getRoleId(), info.getRoleName());
            // Adds the resent request's JSON so that the ad report records exactly what was sent
            // to the own API.
            eventLog = eventLog + ", Exception:" + errMsg + ",reportToApi:" + params.toJson();

            JsonDispatcher.execute(params);
        }

        // Its text reflects only whether the reflective call threw, not the result code the
        // listener receives.
        RequestClient.requestWithLoading(new AdReportTask(context.getApplicationContext(), "cycps", "2", eventLog), null, false);
    }

    @Override
    public void init(Activity activity) {
        // No library call is made here. The only library setup call in this class is appCreate,
        // made in onApplicationCreate.
        Log.d("SWCyCpsSdkImp", "init: ");
    }

    @Override
    public void sendRoleLoginData(Activity activity, SWRoleEntity info) {
        Log.d("SWCyCpsSdkImp", "sendRoleLoginData: " + info.toString());

        // Goes through reportRoleData with login type 2. In OK_CY_BL mode this is also the usual
        // trigger for the create-then-upgrade pair.
        reportRoleData("sendRoleLoginData", activity, info);
    }

    @Override
    public void attachBaseContext(Object callerApp, Context context) {
        // After the library checks nothing else runs, so this callback has no effect beyond
        // logging.
        Log.d("SWCyCpsSdkImp", "Application attachBaseContext: ");
        if (!hasCpsSdk) {
            return;
        }

        if (cpsSdkClass == null) {
            return;
        }

    }

    @Override
    public void register(Activity activity) {
        Log.d("SWCyCpsSdkImp", "register: ");

    }

    /**
     * Fills the same pay-log bean as pay, minus the success time, and sends it with orderLog.
     * Unlike pay, an exception here sends no own-API request. The ad report with code "4" still
     * goes out, with the stack trace appended to eventLog.
     */
    @Override
    public void createOrder(Context context, SWPay info, String cpNo, String realPrice, String time) {
        Log.d("SWCyCpsSdkImp", "order: " + info.toString());
        Log.d("SWCyCpsSdkImp", "order: orderId = " + cpNo);
        Log.d("SWCyCpsSdkImp", "order: realPrice = " + realPrice);

        //获取openId
        final String openId = SpUtil.getUserId(context.getApplicationContext());

        // Built before the library check, like in pay, and posted only when the library is
        // present.
        String eventLog = String.format("创亿下单上报调用,uid=%s, orderId=%s, realPrice=%s", openId, cpNo, realPrice);

        if (!hasCpsSdk) {
            return;
        }

        if (cpsSdkClass == null) {
            return;
        }

        try {
            //1.构建CyCpsSdkPayLogBean对象
            Class cyCpsSdkPayLogBeanClass = Class.forName("com.cy.cpssdk.bean.CyCpsSdkPayLogBean");
            final Object cyCpsSdkPayLogBean = cyCpsSdkPayLogBeanClass.getConstructor().newInstance();


            //2.设置CyCpsSdkPayLogBean的字段
            cyCpsSdkPayLogBeanClass.getMethod("setOpenId", String.class).invoke(cyCpsSdkPayLogBean, openId);
            cyCpsSdkPayLogBeanClass.getMethod("setGoodsName", String.class).invoke(cyCpsSdkPayLogBean, info.getProductName());
            cyCpsSdkPayLogBeanClass.getMethod("setGoodsId", String.class).invoke(cyCpsSdkPayLogBean, info.getProductId());
            cyCpsSdkPayLogBeanClass.getMethod("setPlayerId", String.class).invoke(cyCpsSdkPayLogBean, info.getRoleId());
            cyCpsSdkPayLogBeanClass.getMethod("setPlayerName", String.class).invoke(cyCpsSdkPayLogBean, info.getRoleName());
            cyCpsSdkPayLogBeanClass.getMethod("setServerId", String.class).invoke(cyCpsSdkPayLogBean, info.getServerId());
            cyCpsSdkPayLogBeanClass.getMethod("setServerName", String.class).invoke(cyCpsSdkPayLogBean, info.getServerName());
            cyCpsSdkPayLogBeanClass.getMethod("setLevel", String.class).invoke(cyCpsSdkPayLogBean, info.getLevel());
            cyCpsSdkPayLogBeanClass.getMethod("setVipLevel", String.class).invoke(cyCpsSdkPayLogBean, info.getVip());
            // The caller's cpNo fills the bean's order id field.
            cyCpsSdkPayLogBeanClass.getMethod("setOrderId", String.class).invoke(cyCpsSdkPayLogBean, cpNo);

            String channel = info.getChannel();
            int payType = 3; //1.微信 2.支付宝，其他为3
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains("alipay")) {
                    payType = 2;
                } else if (channel.contains("wxpay")) {
                    payType = 1;
                }
            }
            cyCpsSdkPayLogBeanClass.getMethod("setPayType", int.class).invoke(cyCpsSdkPayLogBean, payType);

            // setAmount方法比较奇怪，类型是int的
            int amount = 0;
            if (!TextUtils.isEmpty(realPrice)) {
                // Same whole-number rule as pay. A decimal price makes orderLog get skipped, and
                // only the ad report is sent, carrying the parse error.
                amount = Integer.parseInt(realPrice);
            }

            cyCpsSdkPayLogBeanClass.getMethod("setAmount", int.class).invoke(cyCpsSdkPayLogBean, amount);


            Class cyCpsSdkCallbackListenerClass = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            // This listener only logs the result. No request to the own API is made on a non-zero
            // code.
            Object listener = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(), new Class[]{cyCpsSdkCallbackListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args != null && args.length == 1) {
                        Class httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                        Object httpResBean = args[0];
                        //code == 0 -->成功
                        int code = (int) httpResBeanClass.getMethod("getCode").invoke(httpResBean);
                        if (code == 0) {
                            Log.d("SWCyCpsSdkImp", "order: 下单成功");
                        } else {
                            String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBean);
                            Log.d("SWCyCpsSdkImp", "order: 下单失败，" + msg);
                        }
                        return null;
                    }
                    return null;
                }
            });
            // orderLog takes the same pay-log bean type that payLog takes.
            cpsSdkClass.getMethod("orderLog", cyCpsSdkPayLogBeanClass, cyCpsSdkCallbackListenerClass).invoke(null, cyCpsSdkPayLogBean, listener);
        } catch (Exception e) {
            eventLog = eventLog + ", Exception:" + stackTraceToString(e);
        }

        RequestClient.requestWithLoading(new AdReportTask(context.getApplicationContext(), "cycps", "4", eventLog), null, false);
    }

    @Override
    public void login(final Activity activity) {

        // Runs before the library check, so a pending report is flushed even when the library is
        // absent.
        if (!TextUtils.isEmpty(pendingReport)) {
            RequestClient.requestWithLoading(new AdReportTask(activity.getApplicationContext(), "cycps", "0", pendingReport), null, false);
            pendingReport = null;
        }

        Log.d("SWCyCpsSdkImp", "login: ");

        if (!hasCpsSdk) {
            return;
        }

        if (cpsSdkClass == null) {
            return;
        }

        // The stored user id serves as both the library's login identifier and the uid in the ad
        // report text.
        final String userId = SpUtil.getUserId(activity.getApplicationContext());
        String eventLog = String.format("创亿登录上报调用,uid=%s", userId);
        try {
            Log.d("SWCyCpsSdkImp", "login: userId = " + userId);
            Class cyCpsSdkCallbackListenerClass = Class.forName("com.cy.cpssdk.utils.CyCpsSdkCallbackListener");
            // On a non-zero code, the login is resent to the own API using the captured activity
            // and userId.
            Object listener = Proxy.newProxyInstance(SWCyCpsSdkImp.class.getClassLoader(), new Class[]{cyCpsSdkCallbackListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args != null && args.length == 1) {
                        Class httpResBeanClass = Class.forName("com.cy.cpssdk.bean.HttpResBean");
                        Object httpResBean = args[0];
                        //code == 0 -->成功
                        int code = (int) httpResBeanClass.getMethod("getCode").invoke(httpResBean);
                        if (code == 0) {
                            Log.d("SWCyCpsSdkImp", "login: 登录成功");
                        } else {
                            String msg = (String) httpResBeanClass.getMethod("getMsg").invoke(httpResBean);
                            Log.d("SWCyCpsSdkImp", "login: 登录失败，" + msg);
                            JsonDispatcher.execute(new RequestParams(activity, "login", userId));
                        }
                    }
                    return null;
                }
            });
            // loginLog takes only the user id and the proxy listener.
            cpsSdkClass.getDeclaredMethod("loginLog", String.class, cyCpsSdkCallbackListenerClass).invoke(null, userId, listener);
        } catch (Exception e) {
            String errMsg = stackTraceToString(e);
            // Same fallback as pay: the login is resent, and its JSON is appended to eventLog for
            // the code "3" report below.
            RequestParams params = new RequestParams(activity, "login", userId);
            eventLog = eventLog + ", Exception:" + errMsg + ",reportToApi:" + params.toJson();
            JsonDispatcher.execute(params);
        }

        // Sent after success or failure with report code "3". eventLog carries the stack trace when the
        // call threw.
        RequestClient.requestWithLoading(new AdReportTask(activity.getApplicationContext(), "cycps", "3", eventLog), null, false);
    }

    @Override
    public void onApplicationCreate(Object callerApp) {
        Log.d("SWCyCpsSdkImp", "Application onCreate: ");

        if (!hasCpsSdk) {
            return;
        }

        if (cpsSdkClass == null) {
            return;
        }

        try {
            // callerApp is cast to Application inside the try, so a caller object of any other
            // type throws ClassCastException, which is printed and swallowed.
            cpsSdkClass.getDeclaredMethod("appCreate", Context.class).invoke(null, ((Application) callerApp).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SWCyCpsSdkImp", "onActivityResult: ");
        if (!hasCpsSdk) {
            return;
        }

        if (cpsSdkClass == null) {
            return;
        }

        try {
            // The Activity comes from currentActivity rather than from a parameter, so a result
            // arriving before onCreate or onResume passes null.
            cpsSdkClass.getDeclaredMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class).invoke(null, currentActivity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onBackPressed: ");
    }

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        // Stored before the library check, so the Activity is tracked even when the library is
        // absent.
        currentActivity = activity;
        Log.d("SWCyCpsSdkImp", "onCreate: ");
        if (!hasCpsSdk) {
            return;
        }

        if (cpsSdkClass == null) {
            return;
        }

        try {
            // The library's method here is named activityCreate and takes only the Activity;
            // savedInstanceState is not forwarded.
            cpsSdkClass.getDeclaredMethod("activityCreate", Activity.class).invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onDestroy: ");
        // Forwards to a library method of the same name through invokeLifecycle.
        invokeLifecycle("onDestroy", activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("SWCyCpsSdkImp", "onNewIntent: ");
        if (!hasCpsSdk) {
            return;
        }

        if (cpsSdkClass == null) {
            return;
        }

        try {
            // As in onActivityResult, the Activity is the last one stored in currentActivity.
            cpsSdkClass.getDeclaredMethod("onNewIntent", Activity.class, Intent.class).invoke(null, currentActivity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onPause(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onPause: ");
        // Same name-for-name forwarding as the other lifecycle callbacks.
        invokeLifecycle("onPause", activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("SWCyCpsSdkImp", "onRequestPermissionsResult: ");

    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onRestart: ");
        invokeLifecycle("onRestart", activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Refreshing currentActivity here makes onActivityResult and onNewIntent target the
        // Activity that resumed most recently.
        currentActivity = activity;
        Log.d("SWCyCpsSdkImp", "onResume: ");
        invokeLifecycle("onResume", activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onStart: ");
        // Forwarded unchanged, and any library error is swallowed inside invokeLifecycle.
        invokeLifecycle("onStart", activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("SWCyCpsSdkImp", "onStop: ");
        invokeLifecycle("onStop", activity);
    }

    @Override
    public void sendRoleCreateData(Activity activity, SWRoleEntity info) {
        Log.d("SWCyCpsSdkImp", "sendRoleCreateData: " + info.toString());

        // In OK_CY_BL mode this sends something only when the role is at level 2 and unflagged,
        // and then it sends both type 3 and type 4.
        reportRoleData("sendRoleCreateData", activity, info);
    }

    @Override
    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity info) {
        Log.d("SWCyCpsSdkImp", "sendRoleLevelUpdateData: " + info.toString());

        // Without OK_CY_BL this sends type 4. With it, this sends type 4 unless the level-2
        // create-then-upgrade path fires first.
        reportRoleData("sendRoleLevelUpdateData", activity, info);
    }
}
