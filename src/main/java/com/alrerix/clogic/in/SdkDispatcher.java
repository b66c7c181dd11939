/*
 * Routes game-facing SDK calls either to the built-in SDK, which is always loaded by reflection
 * under the "suwan" key, or to a channel SDK chosen from the platform string at construction or
 * later through registerChannel. Most lifecycle and account methods forward to exactly one of the
 * two, chosen by isChannelSdk, while sendRole, init and h5Init chain both. Initialization ends in
 * runWithVideoAd, which may show a video page first and then reports success through
 * notifyVoidResult. That notification also fires clickListener, which is how a login deferred by
 * LoginFlowCallback runs once init completes. onCreate must run first, because currentActivity is
 * stored there and is used for login persistence, sensor polling and the video page. Side entries
 * for customer service, ads and the mini-game sit on top of this routing.
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alrerix.clogic.in.helper.plugin.ad.AdPluginLoader;
import com.alrerix.clogic.in.helper.plugin.mdid.OaidHelper;
import com.alrerix.clogic.in.sdknet.opengame.MiniGameListRequest;
import com.alrerix.clogic.in.sdknet.opengame.MiniGameListReturnData;
import com.alrerix.clogic.in.sdknet.opengame.SWGameActivity;
import com.alrerix.clogic.in.task.SWVideoActivity;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.customerservice.CustomerServiceTask;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.onekey.OneKeySdkHolder;
import com.alrerix.ysdk.reflect.ReflectHelper;
import com.alrerix.ysdk.sensor.SensorPoller;
import com.alrerix.ysdk.taptap.TapTapLoginManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sdk实现调度类
 */
public class SdkDispatcher implements ISdk {
    // 视频广告播放结束后需要回调的初始化回调
    private ICallback<Void>                   pendingVideoCallback;
    /**
     * Set only in onCreate. LoginCallback, onResume and runWithVideoAd read it, so those paths
     * need onCreate to have run.
     */
    private Activity                          currentActivity;
    /**
     * Set by a successful login. onResume restarts sensor polling only while this is true and
     * ActivationManager does not report a logout.
     */
    private boolean                           loggedIn;
    /**
     * Invoked with a null view after each init success notification. LoginFlowCallback installs a
     * listener here to postpone login until init has completed.
     */
    private View.OnClickListener              clickListener;

    /**
     * Receives the launch arguments in init and drives login, with LoginFlowCallback as its
     * fallback path.
     */
    private final TapTapLoginManager tapTapLoginManager = new TapTapLoginManager();
    /**
     * Set once the video page returns with request code 1028, so later runWithVideoAd calls skip
     * the video and notify straight away.
     */
    private boolean                           videoWatched      = false;
    /**
     * Holds one instance per channel key, filled lazily by loadSdk. The "suwan" entry is the
     * built-in SDK.
     */
    private final Map<String, ISdk>           sdkCache          = new HashMap<>();
    /**
     * Maps a channel key to an ISdk class name. The constructor fills the five own channels and
     * registerChannel adds more.
     */
    private final Map<String, String>         sdkClassNames     = new HashMap<>();

    /**
     * Stays null unless a class name was known for the channel at construction or was later
     * supplied by registerChannel.
     */
    ISdk                                      channelSdk        = null;
    /**
     * Computed once in the constructor from the platform string. registerChannel does not change
     * it.
     */
    public boolean                            isChannelSdk      = false;
    /**
     * Set true when the channel SDK's init succeeds, on either the init path or the h5Init path.
     * LoginFlowCallback reads it to decide whether channel login can run at once.
     */
    boolean                                   initialized       = false;

    public SdkDispatcher(Context context) {
        Log.i("xqx-test", "SdkDispatcher: constructor");
        // All five own channels resolve to the same class and differ only by their cache key.
        sdkClassNames.put("suwan", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("cycps", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("hnaw", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("taptap", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("hykb", "com.alrerix.clogic.in.AlreRix");
        String channel = AppInfo.getPlatform(context);
        // 不属于自有渠道时走渠道Sdk
        isChannelSdk = !channel.equalsIgnoreCase("suwan") && !channel.equalsIgnoreCase("cycps") && !channel.equalsIgnoreCase("taptap")
                && !channel.equalsIgnoreCase("hykb") && !channel.equalsIgnoreCase("hnaw");
        // For an own channel the class name is AlreRix. Under "suwan" this is the same cached
        // instance getSuwanSdk() returns; under any other own channel it is a separate instance.
        // For any other channel there is no class name until registerChannel, so channelSdk stays
        // null.
        channelSdk = loadSdk(channel, sdkClassNames.get(channel));
    }

    /**
     * 登录回调：先通知外部登录结果，再保存用户ID和用户名。
     */
    final class LoginCallback implements ICallback<SWUser> {
        private final ICallback<SWUser> callback;

        public LoginCallback(ICallback<SWUser> callback) {
            this.callback = callback;
        }

        @Override
        public void onPositive(SWUser result) {
            // The caller hears the result before the user id and name are written, so code running
            // inside that callback still sees the previously stored values.
            callback.onPositive(result);
            // Uses currentActivity rather than the login activity, so onCreate must already have
            // run.
            SpUtil.putUserId(currentActivity, result.getUserId());
            SpUtil.putUsername(currentActivity, result.getUserName());
            loggedIn = true;
            // Polling started here is stopped in onStop and onDestroy and restarted by onResume.
            SensorPoller.getInstance(currentActivity).startPolling();
        }

        @Override
        public void onNegative(Bundle err) {
            callback.onNegative(err);
        }
    }

    /**
     * 上报角色信息，类型4和5只交给渠道Sdk
     */
    @Override
    public void sendRole(Activity activity, SWRole swRole) {
        int type = swRole.getReportType();
        // Example: report type 4 on an own channel reaches no SDK at all, while type 1 on a
        // channel build reaches both.
        if (4 != type && 5 != type) {
            getSuwanSdk().sendRole(activity, swRole);
        }

        if (isChannelSdk) {
            channelSdk.sendRole(activity, swRole);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("xqx-test", "SdkDispatcher: onNewIntent");
        if (!isChannelSdk) {
            getSuwanSdk().onNewIntent(intent);
        } else {
            channelSdk.onNewIntent(intent);
        }
    }

    @Override
    public boolean needRequirePermission() {
        ISdk suwanSdk = getSuwanSdk();
        // getSuwanSdk returns null when AlreRix could not be created, and in that case permission
        // is treated as required.
        if (suwanSdk != null) {
            return suwanSdk.needRequirePermission();
        }
        return true;
    }

    @Override
    public void init(Activity activity, final ICallback<Void> callback) {
        // Runs before the null check, so it happens even when the call then throws.
        tapTapLoginManager.initFromArgs(activity);
        Log.i("xqx-test", "SdkDispatcher: init");
        if (callback == null) {
            throw new RuntimeException("初始化需要传入ICallback对象");
        }

        // Channel builds init the channel SDK first. ChannelInitCallback then inits the built-in
        // SDK, and runWithVideoAd reports only after both have succeeded.
        if (isChannelSdk) {
            channelSdk.init(activity, new ChannelInitCallback(this, activity, callback));
        } else {
            getSuwanSdk().init(activity, new ICallback<Void>() {
                @Override
                public void onPositive(Void result) {
                    Log.i("xqx-test", "SdkDispatcher: init  onPositive");
                    // Success may be held back here until the video page returns.
                    runWithVideoAd(result, callback);
                }

                @Override
                public void onNegative(Bundle err) {
                    Log.i("xqx-test", "SdkDispatcher: init  onNegative");
                    callback.onNegative(err);
                }
            });
        }
    }

    @Override
    public void login(final Activity activity, final ICallback<SWUser> callback) {
        Log.i("xqx-test", "SdkDispatcher: login , isChannelSdk = " + isChannelSdk);
        // LoginCallback handles a successful login. LoginFlowCallback's onNegative is the fallback
        // that sends login to the built-in or the channel SDK.
        tapTapLoginManager.login(activity,
                new LoginCallback(callback),
                new LoginFlowCallback(this, activity, callback));
    }

    @Override
    public void logout(final Context context, final ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: logout");
        if (!isChannelSdk) {
            getSuwanSdk().logout(context, callback);
        } else {
            channelSdk.logout(context, callback);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onDestroy");
        SensorPoller.getInstance(activity).stopPolling();
        if (!isChannelSdk) {
            getSuwanSdk().onDestroy(activity);
        } else {
            channelSdk.onDestroy(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onResume");
        if (loggedIn && !ActivationManager.getInstance().isLoggedOut()) {
            // Restarts polling on currentActivity, not on the activity being resumed.
            SensorPoller.getInstance(currentActivity).startPolling();
        }
        if (!isChannelSdk) {
            getSuwanSdk().onResume(activity);
        } else {
            channelSdk.onResume(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xqx-test", "SdkDispatcher: onRequestPermissionsResult");
        if (!isChannelSdk) {
            getSuwanSdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            channelSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("xqx-test", "SdkDispatcher: onActivityResult");
        // 视频广告页面返回
        if (requestCode == 1028) {
            // The stored init callback gets success whatever the resultCode, and before the SDK
            // sees the result. notifyVoidResult also fires any deferred login.
            notifyVoidResult(null, pendingVideoCallback);
            // Marks the video as shown so that a repeated init does not open it again.
            videoWatched = true;
        }
        if (!isChannelSdk) {
            getSuwanSdk().onActivityResult(requestCode, resultCode, data);
        } else {
            channelSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i("xqx-test", "SdkDispatcher: onCreate");
        // Must precede init and login, which both depend on this activity.
        currentActivity = activity;
        if (!isChannelSdk) {
            // The one-key SDK is set up only for own channels.
            OneKeySdkHolder.getInstance().initSdk(activity);
        }
        String channel = AppInfo.getPlatform(activity);
        // Platform "btwl" skips both OAID and mdid setup. The comparison is case-sensitive.
        if (!channel.equals("btwl")) {
            String actionSdkName = AppInfo.getAdsdkName(activity);
            // The listed action SDKs, or the honor channel, get the OAID; the others init the mdid
            // SDK. onCreate is then forwarded on both paths.
            if ("SWBaiDuActionSDK".equals(actionSdkName) ||
                    "SWTouTiaoActionSDK".equals(actionSdkName) ||
                    "SWKuaiShouActionSDK".equals(actionSdkName) ||
                    "SWGDTActionSDK".equals(actionSdkName) ||
                    "SWUCActionSDK".equals(actionSdkName)
                    || "honor".equals(channel)
            ) {
                // Both outcomes of the OAID lookup are ignored here.
                OaidHelper.getOaid(activity, new ICallback<String>() {
                    @Override
                    public void onPositive(String result) {

                    }

                    @Override
                    public void onNegative(Bundle err) {

                    }
                });
            } else {
                // Skipped when ReflectHelper returns null. Otherwise InitEntry runs before
                // InitSdk.
                if (ReflectHelper.getMdidSdk() != null) {
                    ReflectHelper.getMdidSdk().InitEntry(activity);
                    ReflectHelper.getMdidSdk().InitSdk(activity);
                }
            }
        }
        if (!isChannelSdk) {
            getSuwanSdk().onCreate(activity, savedInstanceState);
        } else {
            channelSdk.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onBackPressed");
        if (!isChannelSdk) {
            getSuwanSdk().onBackPressed(activity);
        } else {
            channelSdk.onBackPressed(activity);
        }
    }

    @Override
    public void h5Init(Activity activity, final ICallback<android.os.Bundle> callback) {
        if (callback == null) {
            throw new RuntimeException("初始化需要传入ICallback对象");
        }
        // Unlike init, the built-in SDK initializes first and the channel SDK second, and this
        // path shows no video page.
        getSuwanSdk().h5Init(activity, new H5InitCallback(this, activity, callback));
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onRestart");
        if (!isChannelSdk) {
            getSuwanSdk().onRestart(activity);
        } else {
            channelSdk.onRestart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onPause");
        if (!isChannelSdk) {
            getSuwanSdk().onPause(activity);
        } else {
            channelSdk.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStop");
        SensorPoller.getInstance(activity).stopPolling();
        if (!isChannelSdk) {
            getSuwanSdk().onStop(activity);
        } else {
            channelSdk.onStop(activity);
        }
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openUserCenter");
        if (!isChannelSdk) {
            getSuwanSdk().openUserCenter(activity);
        } else {
            channelSdk.openUserCenter(activity);
        }
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: hasExitGameDialog");
        if (!isChannelSdk) {
            return getSuwanSdk().hasExitGameDialog(activity);
        } else {
            return channelSdk.hasExitGameDialog(activity);
        }
    }

    @Override
    public void openCustomerService(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openCustomerService");
        if (!isChannelSdk) {
            getSuwanSdk().openCustomerService(activity);
        } else {
            channelSdk.openCustomerService(activity);
        }
    }

    @Override
    public void exit(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: exit");
        if (!isChannelSdk) {
            getSuwanSdk().exit(activity);
        } else {
            channelSdk.exit(activity);
        }

    }

    @Override
    public void pay(Activity activity, SWPay swPay) {
        Log.i("xqx-test", "SdkDispatcher: pay");
        if (!isChannelSdk) {
            getSuwanSdk().pay(activity, swPay);
        } else {
            channelSdk.pay(activity, swPay);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStart");
        if (!isChannelSdk) {
            getSuwanSdk().onStart(activity);
        } else {
            channelSdk.onStart(activity);
        }
    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: setLogoutCallback");
        if (!isChannelSdk) {
            getSuwanSdk().setLogoutCallback(context, callback);
        } else {
            channelSdk.setLogoutCallback(context, callback);
        }

    }

    @Override
    public void getRealNameInfo(Activity activity, ICallback<Bundle> callback) {
        Log.i("xqx-test", "SdkDispatcher: getRealNameInfo");
        if (!isChannelSdk) {
            getSuwanSdk().getRealNameInfo(activity, callback);
        } else {
            channelSdk.getRealNameInfo(activity, callback);
        }
    }

    @Override
    public void setNeedRequirePermission(boolean isNeedRequirePermission) {
        // Always goes to the built-in SDK, even on channel builds, matching needRequirePermission.
        getSuwanSdk().setNeedRequirePermission(isNeedRequirePermission);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Replaces any earlier listener rather than chaining it, so a second deferred login
        // overwrites the first.
        this.clickListener = clickListener;
    }

    /**
     * 处理视频广告
     */
    final void runWithVideoAd(final Void result, ICallback<Void> callback) {
        // Example: with a video path configured and videoWatched false, the callback is parked in
        // pendingVideoCallback and completed by onActivityResult with code 1028. Without a video
        // path, success is reported at once.
        if (AppInfo.hasVideoPath(SWApplication.context) && !videoWatched) {
            pendingVideoCallback = callback;
            // Starts from currentActivity, so onCreate must have run.
            Intent i = new Intent(currentActivity, SWVideoActivity.class);
            currentActivity.startActivityForResult(i, 1028);
        } else {
            notifyVoidResult(result, callback);
        }
    }

    final ISdk getSuwanSdk() {
        String channel = "suwan";
        // Always uses the "suwan" key, so every caller shares one instance.
        return loadSdk(channel, sdkClassNames.get(channel));
    }

    private <T extends ISdk> T loadSdk(String channel, String className) {
        // A cached non-null instance is returned even if the class name for that key has since
        // changed.
        ISdk sdk = sdkCache.get(channel);
        if (sdk == null) {
            try {
                Class<?> clazz = Class.forName(className);
                // Class.newInstance needs an accessible no-argument constructor. Any failure is
                // caught below and leaves sdk null.
                sdk = (ISdk) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed load stores null. Because the lookup treats null as absent, the next call
            // tries to load again.
            sdkCache.put(channel, sdk);
        }
        return (T) sdk;
    }

    private void notifyVoidResult(Void result, ICallback<Void> callback) {
        // The callback runs first, then any deferred click action with a null view. This is how
        // LoginFlowCallback's postponed login runs after init.
        callback.onPositive(result);
        if (clickListener != null) {
            clickListener.onClick(null);
        }
    }

    /**
     * Bundle counterpart of notifyVoidResult, used by the h5Init path.
     */
    final void notifyBundleResult(Bundle result, ICallback<Bundle> callback) {
        callback.onPositive(result);
        if (clickListener != null) {
            clickListener.onClick(null);
        }
    }

    /**
     * Continues init on channel builds once the channel SDK has succeeded, by starting the
     * built-in SDK's init.
     */
    class ChannelInitCallback implements ICallback<Void> {
        final SdkDispatcher dispatcher;
        final Activity      activity;
        final ICallback     callback;

        ChannelInitCallback(SdkDispatcher dispatcher, Activity activity, ICallback callback) {
            this.dispatcher = dispatcher;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onPositive(Void result) {
            // Set before the built-in init starts, so a login fallback arriving in between can go
            // straight to the channel SDK.
            dispatcher.initialized = true;
            dispatcher.getSuwanSdk().init(activity, new ChannelInitDoneCallback(this));
        }

        @Override
        public void onNegative(Bundle err) {
            // A channel failure ends the chain, and the built-in init never starts.
            callback.onNegative(err);
        }

        class ChannelInitDoneCallback implements ICallback<Void> {
            final ChannelInitCallback channelInitCallback;

            ChannelInitDoneCallback(ChannelInitCallback channelInitCallback) {
                this.channelInitCallback = channelInitCallback;
            }

            @Override
            public void onPositive(Void result) {
                Log.i("xqx-test", "SdkDispatcher: init  onPositive");
                // Runs the same video step as the own-channel path in init.
                channelInitCallback.dispatcher.runWithVideoAd(result, channelInitCallback.callback);
            }

            @Override
            public void onNegative(Bundle err) {
                Log.i("xqx-test", "SdkDispatcher: init  onNegative");
                channelInitCallback.callback.onNegative(err);
            }
        }
    }

    /**
     * Passed to tapTapLoginManager as the fallback. Only its onNegative does work.
     */
    class LoginFlowCallback implements ICallback<Void> {
        final SdkDispatcher dispatcher;
        final Activity      activity;
        final ICallback     callback;

        LoginFlowCallback(SdkDispatcher dispatcher, Activity activity, ICallback callback) {
            this.dispatcher = dispatcher;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onPositive(Void result) {
        }

        /**
         * Fallback login. Own channel with no stored init result, or channel SDK not yet
         * initialized: login is deferred to the next init notification. Otherwise it runs now.
         */
        @Override
        public void onNegative(Bundle err) {
            // Clearing openStatus lets openGame request the mini-game list again.
            SpUtil.putBoolean(activity, "openStatus", false);
            if (!dispatcher.isChannelSdk) {
                if (ActivationManager.getInstance().getInitResult() == null) {
                    dispatcher.setClickListener(new LoginClickListener(this));
                } else {
                    dispatcher.getSuwanSdk().login(activity, new LoginCallback(callback));
                }
            } else {
                // Before the channel init has succeeded, login waits for the next success
                // notification from notifyVoidResult or notifyBundleResult.
                if (dispatcher.initialized) {
                    dispatcher.channelSdk.login(activity, new LoginCallback(callback));
                } else {
                    dispatcher.setClickListener(new ChannelLoginClickListener(this));
                }
            }
        }

        class LoginClickListener implements View.OnClickListener {
            final LoginFlowCallback loginFlowCallback;

            LoginClickListener(LoginFlowCallback loginFlowCallback) {
                this.loginFlowCallback = loginFlowCallback;
            }

            @Override
            public void onClick(View v) {
                // Runs when notifyVoidResult or notifyBundleResult fires clickListener, logging in
                // through the built-in SDK.
                loginFlowCallback.dispatcher.getSuwanSdk().login(loginFlowCallback.activity, new LoginCallback(loginFlowCallback.callback));
            }
        }

        class ChannelLoginClickListener implements View.OnClickListener {
            final LoginFlowCallback loginFlowCallback;

            ChannelLoginClickListener(LoginFlowCallback loginFlowCallback) {
                this.loginFlowCallback = loginFlowCallback;
            }

            @Override
            public void onClick(View v) {
                // Runs the channel login once the next init success notification fires
                // clickListener.
                loginFlowCallback.dispatcher.channelSdk.login(loginFlowCallback.activity, new LoginCallback(loginFlowCallback.callback));
            }
        }
    }

    class H5InitCallback implements ICallback<Bundle> {
        final SdkDispatcher dispatcher;
        final Activity      activity;
        final ICallback     callback;

        H5InitCallback(SdkDispatcher dispatcher, Activity activity, ICallback callback) {
            this.dispatcher = dispatcher;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onPositive(Bundle result) {
            // Channel builds init the channel SDK now and hold the built-in result bundle until
            // that init succeeds.
            if (dispatcher.isChannelSdk) {
                dispatcher.channelSdk.init(activity, new H5InitDoneCallback(this, result));
            } else {
                dispatcher.notifyBundleResult(result, callback);
            }
        }

        @Override
        public void onNegative(Bundle err) {
            callback.onNegative(err);
        }

        class H5InitDoneCallback implements ICallback<Void> {
            final H5InitCallback h5InitCallback;
            final Bundle bundle;

            H5InitDoneCallback(H5InitCallback h5InitCallback, Bundle bundle) {
                this.h5InitCallback = h5InitCallback;
                this.bundle = bundle;
            }

            @Override
            public void onPositive(Void result) {
                h5InitCallback.dispatcher.initialized = true;
                // The caller receives the bundle held from the built-in init, not anything
                // produced by the channel init.
                h5InitCallback.dispatcher.notifyBundleResult(bundle, h5InitCallback.callback);
            }

            @Override
            public void onNegative(Bundle err) {
                h5InitCallback.callback.onNegative(err);
            }
        }
    }

    public void setAdCallback(IAdCallback callback) {
        AdPluginLoader.getAdPlugin().setAdCallback(callback);
    }

    public void openQQService(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The request and the toasts below are started on the UI thread.
        activity.runOnUiThread(new CustomerServiceRunnable(this, activity));
    }

    public void registerChannel(String channel, String className) {
        // An empty channel or class name is ignored.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(className)) {
            return;
        }
        sdkClassNames.put(channel, className);
        // isChannelSdk is not updated here. If the key is already cached with an instance, that
        // instance is returned and className goes unused.
        this.channelSdk = loadSdk(channel, sdkClassNames.get(channel));
    }

    class CustomerServiceRunnable implements Runnable {
        final Activity activity;

        CustomerServiceRunnable(SdkDispatcher dispatcher, Activity activity) {
            // The dispatcher argument is not kept, and only the activity is used.
            this.activity = activity;
        }

        public void run() {
            RequestClient.requestWithLoading(new CustomerServiceTask(activity), new CustomerServiceCallback(this), false);
        }

        class CustomerServiceCallback implements ICallback<String> {
            final CustomerServiceRunnable customerServiceRunnable;

            CustomerServiceCallback(CustomerServiceRunnable customerServiceRunnable) {
                this.customerServiceRunnable = customerServiceRunnable;
            }

            @Override
            public void onPositive(String response) {
                // An empty response stops here with a toast.
                if (TextUtils.isEmpty(response)) {
                    ToastUtil.showToast(customerServiceRunnable.activity, "暂无客服信息");
                    return;
                }
                LogUtil.debug("客服接口返回信息 ==》 " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The "info" field holds JSON text, which is parsed a second time below.
                    String info = jsonObject.optString("info");
                    if (TextUtils.isEmpty(info)) {
                        ToastUtil.showToast(customerServiceRunnable.activity, "暂无配置客服info信息");
                        return;
                    }
                    JSONObject infoJson = new JSONObject(info);

                    String qqGroupKey = infoJson.optString("QQGroupKey");
                    if (TextUtils.isEmpty(qqGroupKey)) {
                        ToastUtil.showToast(customerServiceRunnable.activity, "暂无配置QQ群key");
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D");
                    // The key is appended unescaped to the fixed URI prefix.
                    sb.append(qqGroupKey);
                    // The intent carries only data and no action, so it resolves to whatever app
                    // handles that scheme.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(sb.toString()));
                    customerServiceRunnable.activity.startActivity(intent);
                } catch (Exception e) {
                    // Any JSON error or failed activity start ends here and shows the same install
                    // prompt.
                    e.printStackTrace();
                    ToastUtil.showToast(customerServiceRunnable.activity, "请先安装手机QQ");
                }
            }

            @Override
            public void onNegative(Bundle err) {
                // A null err shows nothing.
                if (err != null) {
                    ToastUtil.showToast(customerServiceRunnable.activity, err.getString("errorMessage"));
                }
            }
        }
    }

    public void openGame(final Activity activity, SWRoleEntity roleEntity, boolean start, final SWCallback<Bundle> callback) {
        // openStatus is set below when the mini-game opens and cleared by the login fallback.
        // While it is true, this returns without calling the callback.
        if (SpUtil.getBoolean(activity, "openStatus")) {
            Log.i("xqx-test", "openGame: openStatus = true, 不打开小游戏");
            return;
        }
        RequestClient.requestWithLoading(new MiniGameListRequest(activity, start), new ICallback<String>() {
            @Override
            public void onPositive(String response) {
                MiniGameListReturnData miniGameListReturnData =
                        RequestClient.gson.fromJson(response, MiniGameListReturnData.class);
                // A null parse result is reported as a failure, and nothing opens.
                if (miniGameListReturnData == null) {
                    callback.onFail(new SWError(-1, "不开启小游戏1"));
                    return;
                }
                // Status and show are checked independently. Example: status "0" with show "1"
                // reports onFail but still sets openStatus and opens SWGameActivity.
                if ("1".equals(miniGameListReturnData.getMiniGameStatus())) {
                    callback.onSuccess(new Bundle());
                } else {
                    callback.onFail(new SWError(-1, "不开启小游戏3"));
                }
                if ("1".equals(miniGameListReturnData.getMiniGameShow())) {
                    // Set before the activity starts, so later openGame calls are skipped until
                    // login clears it.
                    SpUtil.putBoolean(activity, "openStatus", true);
                    SWGameActivity.start(activity, roleEntity);
                }
            }

            @Override
            public void onNegative(Bundle err) {
                callback.onFail(new SWError(-1, "不开启小游戏2"));
            }
        }, false);
    }

    public void playAd(Activity activity, String adPosition) {
        // Delegates to the loaded ad plugin, which also receives the callback from setAdCallback.
        AdPluginLoader.getAdPlugin().playAd(activity, adPosition);
    }
}
