/*
 * Plays rewarded video ads through the TopOn SDK, reached entirely by reflection and dynamic
 * proxies. init configures the SDK and builds the report tag. playAd maps the caller's position id
 * to a TopOn placement id through the activation manager's ad items, then plays an already loaded
 * ad if one is ready. Otherwise loadAd moves to the UI thread, and toLoadAndPlay creates one
 * ATRewardVideoAd, shows a loading dialog, starts loading and arms a 30 second timeout. Listener
 * events are forwarded to both callbacks; a load success plays the ad, while a failure or close
 * drops the ad object so the next call creates a fresh one.
 */
package com.alrerix.clogic.in.helper.plugin.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.in.helper.plugin.ad.AdPlugin;
import com.alrerix.clogic.in.widget.loading.LoadingDialog;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.ysdk.advert.AdItem;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.DeviceInfo;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.http.RequestClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * 广告实现类，使用TopOn sdk，调用对应的topon广告api完成广告调用
 *
 */
public class SWTopOnAdImp implements AdPlugin {
    private static final String TAG = "SWTopOnAdImp";
    /**
     * Timeout in milliseconds: 30 * 1000 = 30000, i.e. 30 seconds before the loading dialog is
     * dismissed with a timeout toast.
     */
    private static final int TIME_OUT = (30 * 1000);

    /**
     * Runs the load timeout; dismissLoading clears every pending message on this handler, which is
     * how the timeout gets cancelled.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String topOnVersion;  //topOn sdk的版本
    private String reportTag;    //上报日志的标记
    private String baseLogTag;    //不带userId的上报日志标记
    /**
     * The reflected TopOn ad class and its instance stay null until toLoadAndPlay creates an ad,
     * and are reset to null on failure or close, which is what lets a new ad be created.
     */
    private Class rewardVideoAdClz;
    private Object rewardVideoAd;
    private IAdCallback adCallback;
    /**
     * Second listener, set by setSdkNetActivityAdCallback, that receives every event adCallback
     * receives, each guarded by its own null check.
     */
    private IAdCallback sdkNetAdCallback;
    private LoadingDialog loadingDialog;


    /**
     * Does nothing once the dialog is gone. Otherwise it closes the dialog and removes every
     * pending callback on mainHandler, including the 30 second timeout, so the timeout toast
     * cannot follow an event that already arrived.
     */
    private void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    private void loadAd(final Activity activity, final String placementId, final String posId) {
        //loadAd的调用时，展示加载动画，必须现在主线程中执行
        String currentTName = Thread.currentThread().getName();
        Log.i(TAG, "loadAd: 当前线程： " + currentTName);
        // The main thread is detected by its name "main"; any other thread hands the work to the
        // activity's UI thread, because toLoadAndPlay creates and shows the loading dialog.
        if (!"main".equals(currentTName)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toLoadAndPlay(activity, placementId, posId);
                }
            });
        } else {
            toLoadAndPlay(activity, placementId, posId);
        }
    }

    /**
     * 播放激励广告，如果广告已经加载完成
     */
    private boolean playAdIfReady(Activity activity) {
        try {
            // Calls isAdReady and then show(Activity) by reflection. A missing ad object, a
            // missing method or any exception during the calls yields false.
            if (null != rewardVideoAd && null != rewardVideoAdClz) {
                //判断广告是否加载完成
                Method isAdReady = rewardVideoAdClz.getMethod("isAdReady");
                boolean isReady = (boolean) isAdReady.invoke(rewardVideoAd);
                if (isReady) {
                    //播放广告
                    Method show = rewardVideoAdClz.getMethod("show", Activity.class);
                    show.invoke(rewardVideoAd, activity);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 播放广告
     */
    private void toLoadAndPlay(final Activity activity, final String placementId, final String posId) {
        // Read here so that failure reports carry the user id of the call that started this load.
        final String userId = SpUtil.getUserId(activity.getApplicationContext());
        //第一次使用，需要开辟一个新的广告结构
        // An existing ad object is still loading, and its loading dialog and timeout are already
        // up, so a dialog is shown only for a new load.
        if (null == rewardVideoAd) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            try {
                // The ad stays bound to this placement id while the object exists; a later call
                // with another placement id does not replace it until failure or close clears it.
                rewardVideoAdClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoAd");
                Constructor constructor = rewardVideoAdClz.getConstructor(Context.class, String.class);
                rewardVideoAd = constructor.newInstance(activity, placementId);
                //设置广告监听
                Class rewardVideoListenerClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoListener");
                // Dynamic proxy implementing ATRewardVideoListener: it dispatches on the method
                // name, ignores any unlisted method and returns null for all of them.
                Object rewardVideoListenerObj = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{rewardVideoListenerClz}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                        String methodName = method.getName();
                        if ("onRewardedVideoAdLoaded".equals(methodName)) {
                            videoLoaded(activity, posId);
                        } else if ("onRewardedVideoAdFailed".equals(methodName)) {
                            // The first argument is the SDK's AdError; its full info, code and
                            // description are read by reflection, and the code is cast to String.
                            Class adErrorClz = Class.forName("com.anythink.core.api.AdError");
                            Object adErrorObj = objects[0];
                            Method getFullErrorInfo = adErrorClz.getMethod("getFullErrorInfo");
                            String fullErrorInfo = (String) getFullErrorInfo.invoke(adErrorObj);
                            Method getCode = adErrorClz.getMethod("getCode");
                            String code = (String) getCode.invoke(adErrorObj);
                            Method getDesc = adErrorClz.getMethod("getDesc");
                            String desc = (String) getDesc.invoke(adErrorObj);
                            videoFailed(activity, "onRewardedVideoAdFailed", code, desc, fullErrorInfo, posId, userId);
                        } else if ("onRewardedVideoAdPlayFailed".equals(methodName)) {
                            Class adErrorClz = Class.forName("com.anythink.core.api.AdError");
                            Object adErrorObj = objects[0];
                            Method getFullErrorInfo = adErrorClz.getMethod("getFullErrorInfo");
                            String fullErrorInfo = (String) getFullErrorInfo.invoke(adErrorObj);
                            Method getCode = adErrorClz.getMethod("getCode");
                            String code = (String) getCode.invoke(adErrorObj);
                            Method getDesc = adErrorClz.getMethod("getDesc");
                            String desc = (String) getDesc.invoke(adErrorObj);

                            videoFailed(activity, "onRewardedVideoAdPlayFailed", code, desc, fullErrorInfo, posId, userId);
                        } else if ("onRewardedVideoAdPlayStart".equals(methodName)) {
                            // Play start, end, click and reward each forward to both callbacks and
                            // then close the loading dialog.
                            Log.e(TAG, "onRewardedVideoAdPlayStart");
                            if (null != adCallback) {
                                adCallback.onAdPlayStart(posId);
                            }
                            if (null != sdkNetAdCallback) {
                                sdkNetAdCallback.onAdPlayStart(posId);
                            }
                            dismissLoading();
                        } else if ("onRewardedVideoAdPlayEnd".equals(methodName)) {
                            Log.e(TAG, "onRewardedVideoAdPlayEnd");
                            if (null != adCallback) {
                                adCallback.onAdPlayEnd(posId);
                            }
                            if (null != sdkNetAdCallback) {
                                sdkNetAdCallback.onAdPlayEnd(posId);
                            }
                            dismissLoading();
                        } else if ("onRewardedVideoAdClosed".equals(methodName)) {
                            //广告关闭，释放广告对象
                            rewardVideoAd = null;
                            // Clearing the class as well makes playAdIfReady return false until a
                            // new ad exists, and makes the next toLoadAndPlay build a fresh
                            // ATRewardVideoAd.
                            rewardVideoAdClz = null;
                            if (null != adCallback) {
                                adCallback.onAdClosed(posId);
                            }
                            if (null != sdkNetAdCallback) {
                                sdkNetAdCallback.onAdClosed(posId);
                            }
                            dismissLoading();
                        } else if ("onRewardedVideoAdPlayClicked".equals(methodName)) {
                            Log.e(TAG, "onRewardedVideoAdPlayClicked");
                            if (null != adCallback) {
                                adCallback.onAdClicked(posId);
                            }
                            if (null != sdkNetAdCallback) {
                                sdkNetAdCallback.onAdClicked(posId);
                            }
                            dismissLoading();
                        } else if ("onReward".equals(methodName)) {
                            Log.e(TAG, "onReward");
                            if (null != adCallback) {
                                adCallback.onAdReward(posId);
                            }
                            if (null != sdkNetAdCallback) {
                                sdkNetAdCallback.onAdReward(posId);
                            }
                            dismissLoading();
                        }
                        return null;
                    }
                });
                // The listener is attached before load(), so the loaded or failed event has a
                // receiver when it fires.
                Method setAdListener = rewardVideoAdClz.getMethod("setAdListener", rewardVideoListenerClz);
                setAdListener.invoke(rewardVideoAd, rewardVideoListenerObj);
                //没有广告对象，重新拉取
                Method load = rewardVideoAdClz.getMethod("load");
                load.invoke(rewardVideoAd);
                //如果30s,还是未拉到广告展示超时提示
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, "广告拉取超时");
                        LogUtil.debug("广告拉取超时");
                        dismissLoading();
                    }
                }, TIME_OUT);
            } catch (Exception e) {
                // Any reflection failure, such as the SDK classes being absent, closes the dialog.
                e.printStackTrace();
                dismissLoading();
            }
        }
    }

    private void videoFailed(Activity activity, String tag, String code, String desc, String fullErrorInfo, String posId, String userId) {
        // Both callbacks get the full error info, and a TopOnEventReport is sent with the current
        // reportTag. The user then sees a toast with the error code, and the ad object is dropped
        // so the next playAd starts a new load.
        Log.e(TAG, tag + ":" + fullErrorInfo);
        if (null != adCallback) {
            adCallback.onAdFailed(posId, fullErrorInfo);
        }
        if (null != sdkNetAdCallback) {
            sdkNetAdCallback.onAdFailed(posId, fullErrorInfo);
        }

        // For example, tag onRewardedVideoAdFailed, userId 42 and posId reward_1 give
        // "onRewardedVideoAdFailed:userId=42, placementId=reward_1, fullErrorInfo=..."; the value
        // labelled placementId is the posId.
        String reportLog = String.format("%s:userId=%s, placementId=%s, fullErrorInfo=%s", tag, userId, posId, fullErrorInfo);
        TopOnEventReport points = new TopOnEventReport(activity, reportTag, reportLog);
        RequestClient.requestWithLoading(points, null, false);

        // A null code is shown as a fixed placeholder word instead of the text null.
        String msg = String.format("暂无合适的广告播放，请联系在线客服或稍后再试（%s）", null == code ? "无" : code);
        ToastUtil.showToast(activity, msg);
        dismissLoading();
        rewardVideoAdClz = null;
        rewardVideoAd = null;
    }

    private void videoLoaded(Activity activity, String posId) {
        Log.e(TAG, "onRewardedVideoAdLoaded");
        if (null != adCallback) {
            adCallback.onAdLoaded(posId);
        }
        if (null != sdkNetAdCallback) {
            sdkNetAdCallback.onAdLoaded(posId);
        }
        // Plays at once when the SDK already reports the ad as ready.
        boolean isReady = playAdIfReady(activity);
        // 这里使用return，确保还是继续展示广告
        if (isReady) {
            return;
        }
        //广告加载成功但尚未就绪时，2s后再尝试播放一次
        //如果2s内没有广告加载成功，认为广告加载失败
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isReady = playAdIfReady(activity);
                if (!isReady) {
                    //广告渲染失败，提示用户
                    ToastUtil.showToast(activity, "广告未能成功播放，请重试");
                }
            }
        }, 2000);
        // The dialog closes right after the retry is scheduled, so the retry runs without a
        // loading dialog.
        dismissLoading();
    }

    /**
     * Any reflection failure is swallowed. topOnVersion then stays null, but reportTag is still
     * built.
     */
    @Override
    public void init(Context context, String appId, String topOnAppKey) {
        try {
            Class atSdkClz = Class.forName("com.anythink.core.api.ATSDK");
            Method setNetworkLog = atSdkClz.getDeclaredMethod("setNetworkLogDebug", boolean.class);
            // Network logging, integration checking and test-device info output are all set up
            // before the SDK init call.
            setNetworkLog.invoke(null, true);
            Method getSdkVersion = atSdkClz.getDeclaredMethod("getSDKVersionName");
            topOnVersion = (String) getSdkVersion.invoke(null);
            Log.i(TAG, "TopOn SDK version: " + topOnVersion);
            //集成检测
            Method integrationChecking = atSdkClz.getDeclaredMethod("integrationChecking", Context.class);
            integrationChecking.invoke(null, context.getApplicationContext());
            //测试设备信息输出
            Class deviceInfoCallBackClz = Class.forName("com.anythink.core.api.DeviceInfoCallback");
            // Proxy for DeviceInfoCallback that only logs the string passed to deviceInfo and
            // returns null for every method.
            Object deviceInfo = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{deviceInfoCallBackClz}, new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                    if ("deviceInfo".equals(method.getName())) {
                        String deviceInfo = (String) objects[0];
                        Log.i(TAG, "deviceInfo: " + deviceInfo);
                    }
                    return null;
                }
            });
            Method testModeDeviceInfo = atSdkClz.getDeclaredMethod("testModeDeviceInfo", Context.class, deviceInfoCallBackClz);
            testModeDeviceInfo.invoke(null, context, deviceInfo);
            //初始化
            Method sdkInit = atSdkClz.getDeclaredMethod("init", Context.class, String.class, String.class);
            sdkInit.invoke(null, context.getApplicationContext(), appId, topOnAppKey);
            //设置渠道
            String channel = AppInfo.getPlatform(context);
            Method setChannel = atSdkClz.getDeclaredMethod("setChannel", String.class);
            setChannel.invoke(null, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //得到一个上报log
        String packageName = DeviceInfo.getPackageName(context);
        String channel = AppInfo.getPlatform(context);
        // For example, package com.example.game and channel ch1 give
        // "com.example.game_ch1_topOnVersion=V", where V is the version read above, or null after
        // a reflection failure.
        baseLogTag = String.format("%s_%s_topOnVersion=%s", packageName, channel, topOnVersion);
        reportTag = baseLogTag;
    }

    @Override
    public void playAd(final Activity activity, String posId) {
        String userId = SpUtil.getUserId(activity);
        // Rebuilt from baseLogTag on every call, so the user id suffix replaces the previous one
        // rather than piling up; with baseLogTag B and user 42 it becomes "B_userId=42".
        reportTag = String.format("%s_userId=%s", baseLogTag, userId);

        if (TextUtils.isEmpty(posId)) {
            ToastUtil.showToast(activity, "传入的广告位id为空，请确认后再试");
            return;
        }
        //广告点
        List<AdItem> reportAdPoints = ActivationManager.getInstance().getAdItems();

        if (reportAdPoints == null || reportAdPoints.isEmpty()) {
            ToastUtil.showToast(activity, "广告位id获取失败，请联系运营检查广告配置");
            return;
        }

        String placementId = "";
        String adType = "";
        boolean findPos = false;
        // The first item whose code equals posId wins; its config is the TopOn placement id and
        // its part is the ad type.
        for (AdItem item : reportAdPoints) {
            if (posId.equals(item.getCode())) {
                placementId = item.getConfig();
                adType = item.getPart();
                findPos = true;
                break;
            }
        }

        if (!findPos) {
            String msg = String.format("(%s)该广告位id未配置，请与运营确认该广告位id是否有误!", posId);
            ToastUtil.showToast(activity, msg);
            return;
        }

        if (TextUtils.isEmpty(placementId)) {
            ToastUtil.showToast(activity, "后台配置的广告位id为空，请联系运营配置对应广告位id");
            return;
        }

        //1：奖励广告
        if (!"1".equals(adType)) {
            String msg = String.format("(%s)该广告位id配置为非奖励广告，请联系运营确认是否有误!", posId);
            ToastUtil.showToast(activity, msg);
            return;
        }
        //判断广告是否加载完成，加载完成直接播放
        boolean isReady = playAdIfReady(activity);
        //广告未加载完成，继续拉取
        if (!isReady) {
            // Login is checked only before a new load; an ad that is already ready plays without
            // this check.
            if (ActivationManager.getInstance().getUser() == null) {
                ToastUtil.showToast(activity, "请登录后再调用广告播放接口");
                return;
            }
            // placementId selects the TopOn ad unit, while posId is what the callbacks and failure
            // reports receive.
            loadAd(activity, placementId, posId);
        }
    }

    @Override
    public void setAdCallback(IAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * Sets the second listener; it is independent of adCallback, and either one may be null.
     */
    public void setSdkNetActivityAdCallback(IAdCallback adCallback) {
        this.sdkNetAdCallback = adCallback;
    }

    /**
     * Returns only the primary callback, not the one set by setSdkNetActivityAdCallback.
     */
    public IAdCallback getCurrentAdCallback() {
        return adCallback;
    }
}
