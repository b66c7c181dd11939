/*
 * Implements the shared SDK interface for the in-house SDK by turning each game call into
 * RequestClient requests, dialogs or H5 pages. init runs the permission step when one is required,
 * then the init request, activation, ad setup and the notice, and reports success to the game only
 * after all of these. login first stores a wrapper callback in ActivationManager and then picks
 * auto-login, one-key login or the login page. USER_REPLY and the failure path of openLoginPage
 * both answer through that stored callback. Values that later calls depend on, such as the init
 * result, page URLs, rebate flags, the pay order and the current user, are kept in
 * ActivationManager, so every instance reads the same values.
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.clogic.in.helper.plugin.ad.AdPluginLoader;
import com.alrerix.clogic.in.helper.room.SWDatabaseHolder;
import com.alrerix.clogic.in.helper.room.SWPayOrderEntity;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWPxxActivity;
import com.alrerix.clogic.in.widget.AutoLoginDialog;
import com.alrerix.clogic.in.widget.NoticeDialog;
import com.alrerix.clogic.in.widget.SWExitCustomDialog;
import com.alrerix.clogic.in.widget.newrealname.RealNameDialog;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.util.ActivateFlagUtil;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.ysdk.activation.ActivateLoginRequest;
import com.alrerix.ysdk.advert.AdListResponse;
import com.alrerix.ysdk.advert.AdvParamsRequest;
import com.alrerix.ysdk.common.ActivationFlagUtil;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.PermissionHelper;
import com.alrerix.ysdk.common.ProcessKiller;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.content.ContentResponse;
import com.alrerix.ysdk.content.SdkContentTask;
import com.alrerix.ysdk.flashlogin.FlashLoginTask;
import com.alrerix.ysdk.floatwindow.FloatWindowHelper;
import com.alrerix.ysdk.floatwindow2.FloatWindowManager;
import com.alrerix.ysdk.gameextends.AgeInfo;
import com.alrerix.ysdk.gameextends.GameExtendsTask;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.init.InitResult;
import com.alrerix.ysdk.init.InitTask;
import com.alrerix.ysdk.login.TokenLoginTask;
import com.alrerix.ysdk.notice.NoticeInfo;
import com.alrerix.ysdk.notice.NoticeTask;
import com.alrerix.ysdk.onekey.LoginCallback;
import com.alrerix.ysdk.onekey.OneKeySdkHolder;
import com.alrerix.ysdk.paystatus.PayStatusInfo;
import com.alrerix.ysdk.paystatus.PayStatusTask;
import com.alrerix.ysdk.paystatus.ReportDelayInfo;
import com.alrerix.ysdk.realname.RealNameStateInfo;
import com.alrerix.ysdk.realname.RealNameStateTask;
import com.alrerix.ysdk.rebateparams.RebateParamsInfo;
import com.alrerix.ysdk.rebateparams.RebateParamsTask;
import com.alrerix.ysdk.role.RoleReportTask;
import com.alrerix.ysdk.urlconfig.IntroUrlBuilder;
import com.alrerix.ysdk.urlconfig.NetParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 自有SDK. SdkDispatcher 按渠道名反射创建, cycps 等渠道支付时另有一个实例, 所以状态放在静态字段和
 * ActivationManager 中.
 */
public class AlreRix implements ISdk {

    /**
     * init reads this flag. It is true by default, so the permission step runs unless
     * setNeedRequirePermission(false) is called before init.
     */
    private static boolean needRequirePermission = true;

    @Override
    public void init(final Activity activity, final ICallback<Void> callback) {
        // When permissions are needed, initialisation goes on only when PermissionHelper runs the
        // Runnable. Otherwise it goes on at once on the calling thread.
        if (needRequirePermission()) {
            PermissionHelper.init(activity, new Runnable() {
                @Override
                public void run() {
                    initAfterPermission(activity, callback);
                }
            });
        } else {
            initAfterPermission(activity, callback);
        }
    }

    private void initAfterPermission(final Activity activity, final ICallback<Void> callback) {
        ActivationManager.getInstance().runPendingTasks();
        requestInit(activity, new ICallback<InitResult>() {
            @Override
            public void onPositive(InitResult result) {
                // Success path: mark the app as activated, tell the ad API if one is set, start
                // the ad config request in the background, then hand over to showNotice, which is
                // the step that finally calls the game's callback.
                ActivateFlagUtil.activate(activity);
                if (SWApplication.commonAdApi != null) {
                    SWApplication.commonAdApi.activateApp(activity);
                }
                initAd(activity);
                showNotice(activity, callback);
            }

            @Override
            public void onNegative(Bundle bundle) {
                // An init failure goes straight to the game with the error bundle, and activation,
                // ads and the notice are all skipped.
                callback.onNegative(bundle);
            }
        });
    }

    /**
     * 初始化请求, initstatus 不为 "1" 时失败; 成功时先保存结果再回调.
     */
    private static void requestInit(Activity activity, final ICallback<InitResult> callback) {
        RequestClient.requestWithLoading(new InitTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                InitResult result = RequestClient.gson.fromJson(data, InitResult.class);
                // A null parse and any status other than "1" both fail. For example, initstatus
                // "0" sends its own initstatusmsg to onNegative, and the result is not stored.
                if (result == null || !"1".equals(result.getInitStatus())) {
                    callback.onNegative(errorBundle(result == null ? "初始化返回数据有误" : result.getInitStatusMsg()));
                    return;
                }
                // The result is stored before the callback runs, so later steps that read
                // getInitResult(), such as the anti-addiction check after login, find it in place.
                ActivationManager.getInstance().setInitResult(result);
                callback.onPositive(result);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
    }

    /**
     * This is the failure bundle shape used across this class: code and state set to -1, plus
     * errorMessage. pay reads code and errorMessage back out of it for SWError.
     */
    private static Bundle errorBundle(String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", -1);
        bundle.putInt("state", -1);
        bundle.putString("errorMessage", message);
        return bundle;
    }

    /**
     * 广告配置: 初始化广告插件并保存广告位.
     */
    private static void initAd(final Activity activity) {
        // This request is silent and init success does not wait for it. A failure or an unparsable
        // body leaves the ad items and the plugin uninitialised.
        RequestClient.requestSilently(new AdvParamsRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                AdListResponse response = RequestClient.gson.fromJson(data, AdListResponse.class);
                if (response != null) {
                    ActivationManager.getInstance().setAdItems(response.getAdList());
                    AdPluginLoader.getAdPlugin().init(activity, response.getAppId(), response.getAppKey());
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        });
    }

    /**
     * 有公告时先显示公告, 关闭后再回调初始化成功.
     */
    private static void showNotice(final Activity activity, final ICallback<Void> callback) {
        RequestClient.requestSilently(new NoticeTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                NoticeInfo notice = RequestClient.gson.fromJson(data, NoticeInfo.class);
                // The notice dialog is shown only when hasNotice is "1" and the activity is still
                // alive. In every other case, including a failed notice request, init still
                // reports success at once.
                if (notice != null && "1".equals(notice.getHasNotice()) && !activity.isFinishing()) {
                    new NoticeDialog(activity, new NoticeDialog.DialogListener() {
                        @Override
                        public void onDismissed() {
                            // Success is sent only once the dialog is dismissed, so the game
                            // carries on only after the notice is closed.
                            callback.onPositive(null);
                        }
                    }).show();
                } else {
                    callback.onPositive(null);
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onPositive(null);
            }
        });
    }

    @Override
    public void h5Init(Activity activity, final ICallback<Bundle> callback) {
        // Sends the same init request as init but skips permissions, activation, ads and the
        // notice. The InitResult fields are copied into a Bundle under lower-case keys, together
        // with the H5 login link.
        requestInit(activity, new ICallback<InitResult>() {
            @Override
            public void onPositive(InitResult result) {
                Bundle bundle = new Bundle();
                bundle.putString("initstatus", result.getInitStatus());
                bundle.putString("initstatusmsg", result.getInitStatusMsg());
                bundle.putString("isantiaddiction", result.getIsAntiAddiction());
                bundle.putString("timepoint", result.getTimePoint());
                bundle.putString("h5LoginLink", result.getH5LoginLink());
                callback.onPositive(bundle);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
    }

    @Override
    public void login(final Activity activity, final ICallback<SWUser> callback) {
        // The wrapper is stored first because the login routes below answer through
        // ActivationManager's user callback, not through the callback passed in. On success it
        // calls the game first and then afterLogin.
        ActivationManager.getInstance().setUserCallback(new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser user) {
                callback.onPositive(user);
                afterLogin(activity);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
        // Order of preference: a saved account marked for auto-login, then one-key login if its
        // SDK is ready, then the login page.
        JSONObject account = getAutoLoginAccount(activity);
        if (account != null) {
            autoLogin(activity, account.optString("username"), account.optString("token"));
        } else if (OneKeySdkHolder.isReady()) {
            OneKeySdkHolder.getInstance().login(activity, new LoginCallback() {
                @Override
                public void onSuccess(String token) {
                    // The one-key token is exchanged on the server for a user, and USER_REPLY then
                    // fires the stored callback.
                    RequestClient.requestWithLoading(new FlashLoginTask(activity, token), USER_REPLY);
                }

                @Override
                public void onFallback() {
                    // If one-key login cannot finish, the login falls back to the regular H5 login
                    // page.
                    openLoginPage(activity);
                }
            });
        } else {
            openLoginPage(activity);
        }
    }

    /**
     * 登录接口返回的用户交给 ActivationManager 中的登录回调.
     */
    private static final ICallback<String> USER_REPLY = new ICallback<String>() {
        @Override
        public void onPositive(String data) {
            // An unparsable body is turned into a failure with an error bundle, so the stored
            // callback never gets a null user.
            SWUser user = RequestClient.gson.fromJson(data, SWUser.class);
            if (user != null) {
                ActivationManager.getInstance().getUserCallback().onPositive(user);
            } else {
                ActivationManager.getInstance().getUserCallback().onNegative(errorBundle("登录返回数据有误"));
            }
        }

        @Override
        public void onNegative(Bundle bundle) {
            ActivationManager.getInstance().getUserCallback().onNegative(bundle);
        }
    };

    /**
     * SdkNetActivity 保存的账号中标记为自动登录的那个.
     */
    private static JSONObject getAutoLoginAccount(Context context) {
        // The saved value is a JSON array of account objects. The first one with autoLogin "true"
        // and a non-empty token is returned; for example,
        // [{autoLogin:"false"},{autoLogin:"true",token:"t"}] gives the second.
        String saved = SpUtil.getString(context, "SW_saving_accounts");
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            JSONArray accounts = new JSONArray(saved);
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if ("true".equals(account.optString("autoLogin")) && !TextUtils.isEmpty(account.optString("token"))) {
                    return account;
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged and treated as having no account, so login falls through to
            // one-key login or the login page.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Confirming the dialog logs in with the saved user name and token; cancelling it opens the
     * full login page instead.
     */
    private static void autoLogin(final Activity activity, final String userName, final String token) {
        new AutoLoginDialog(activity, userName, new ICallback<Void>() {
            @Override
            public void onPositive(Void obj) {
                // 自动登录对话框在定时线程中回调
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RequestClient.requestWithLoading(new TokenLoginTask(activity, userName, token), USER_REPLY);
                    }
                });
            }

            @Override
            public void onNegative(Bundle bundle) {
                openLoginPage(activity);
            }
        }).show();
    }

    private static void openLoginPage(final Activity activity) {
        // The page URLs are fetched on every call. If that fails, the stored user callback gets
        // the error, so the pending login call still receives an answer.
        requestNetParams(activity, new ICallback<NetParams>() {
            @Override
            public void onPositive(NetParams netParams) {
                // Launch code 0 is used for login; pay uses 2 with the same URL bundle.
                SdkNetActivity.launch(activity, 0, pageUrls(netParams));
            }

            @Override
            public void onNegative(Bundle bundle) {
                ActivationManager.getInstance().getUserCallback().onNegative(bundle);
            }
        });
    }

    /**
     * H5 页面地址配置 (info&intro), 保存到 ActivationManager.
     */
    private static void requestNetParams(Activity activity, final ICallback<NetParams> callback) {
        RequestClient.requestWithLoading(new IntroUrlBuilder(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                NetParams netParams = RequestClient.gson.fromJson(data, NetParams.class);
                if (netParams == null) {
                    callback.onNegative(errorBundle("页面配置返回数据有误"));
                    return;
                }
                // The result is stored on each successful fetch, so a later login or pay replaces
                // the earlier values.
                ActivationManager.getInstance().setNetParams(netParams);
                callback.onPositive(netParams);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
    }

    private static Bundle pageUrls(NetParams netParams) {
        Bundle bundle = new Bundle();
        // This bundle carries the three URLs under fixed keys, and login and pay build it the same
        // way.
        bundle.putString("LoginUrl", netParams.getLoginUrl());
        bundle.putString("UserCenterUrl", netParams.getCenterUrl());
        bundle.putString("PayCenterUrl", netParams.getPayUrl());
        return bundle;
    }

    /**
     * 登录成功后: 悬浮球、登录激活(只一次)、返利参数、实名检查.
     */
    private static void afterLogin(final Activity activity) {
        // Both the float view and the age badge requests start right after the game has been told
        // of the login.
        FloatWindowHelper.showFloatView(activity);
        showAgeBadge(activity);
        final Context context = activity.getApplicationContext();
        // The flag is the game id joined to the ad id; for example, game "101" and ad "7" give
        // "1017". Activation is sent only when the stored flag differs, and the flag is saved only
        // on success, so a failed request is sent again at the next login.
        String loginFlag = AppInfo.getGameId(context) + AppInfo.getSwAdId(context);
        if (!loginFlag.equals(ActivationFlagUtil.getLoginFlag(context))) {
            RequestClient.requestSilently(new ActivateLoginRequest(activity), new ICallback<String>() {
                @Override
                public void onPositive(String data) {
                    ActivationFlagUtil.saveLoginFlag(context);
                }

                @Override
                public void onNegative(Bundle bundle) {
                }
            });
        }
        RequestClient.requestSilently(new RebateParamsTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                RebateParamsInfo info = RequestClient.gson.fromJson(data, RebateParamsInfo.class);
                if (info != null) {
                    // A rebate status of "1" turns on both the rebate flag and the CPS-ready flag.
                    // Any other value turns both off, and a failed request leaves both as they
                    // were.
                    boolean rebateOpen = "1".equals(info.getRebateStatus());
                    ActivationManager.getInstance().setRebateOpen(rebateOpen);
                    ActivationManager.getInstance().setCpsReady(rebateOpen);
                    ActivationManager.getInstance().setHid(info.getHid());
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        });
        RequestClient.requestSilently(new RealNameStateTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                RealNameStateInfo info = RequestClient.gson.fromJson(data, RealNameStateInfo.class);
                InitResult initResult = ActivationManager.getInstance().getInitResult();
                // The dialog appears only for an unverified user (state other than 1) when the
                // stored init result has anti-addiction set to "1" and the activity is alive. If
                // no init result is stored, no dialog is shown.
                if (info != null && info.getState() != 1 && initResult != null
                        && "1".equals(initResult.getIsAntiAddiction()) && !activity.isFinishing()) {
                    new RealNameDialog(activity, true, new RealNameDialog.ActionListener() {
                        @Override
                        public void onFinished() {
                        }
                    }).show();
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        });
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        // Passes null to ActivationManager as the new user and removes the float view. The
        // callback is optional and, when given, is called synchronously.
        ActivationManager.getInstance().onUserChanged(null);
        FloatWindowHelper.removeFloatView(context, true);
        if (callback != null) {
            callback.onPositive(null);
        }
    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> callback) {
        // Stored as ActivationManager's exit callback. The Context argument is not used.
        ActivationManager.getInstance().setExitCallback(callback);
    }

    /**
     * 原生支付页 (nativepay 为 "1") 或 H5 支付中心.
     */
    @Override
    public void pay(final Activity activity, SWPay swPay) {
        // The order is stored before the URL request, so it is already in place when either pay
        // page opens.
        ActivationManager.getInstance().setPay(swPay);
        requestNetParams(activity, new ICallback<NetParams>() {
            @Override
            public void onPositive(NetParams netParams) {
                // nativepay "1" opens the native pay activity. Any other value opens
                // SdkNetActivity with launch code 2.
                if ("1".equals(netParams.getNativePay())) {
                    SWPxxActivity.start(activity);
                } else {
                    SdkNetActivity.launch(activity, 2, pageUrls(netParams));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                // When the URLs cannot be fetched, the page-showing flag is reset, and the pay
                // callback, if set, gets code and errorMessage from the bundle; errorBundle, for
                // example, gives code -1.
                ActivationManager.getInstance().setSdkPageShowing(false);
                if (ActivationManager.getInstance().getPayCallback() != null) {
                    ActivationManager.getInstance().getPayCallback()
                            .onFail(new SWError(bundle.getInt("code"), bundle.getString("errorMessage")));
                }
            }
        });
    }

    /**
     * 上报角色, 并按用户id保存角色信息 (请求中的 addRoleInfo 读取).
     */
    @Override
    public void sendRole(Activity activity, SWRole swRole) {
        SWUser user = ActivationManager.getInstance().getUser();
        // If no user is in memory, the id kept in preferences is used. With no id at all, the role
        // is not saved, but the report is still sent.
        String userId = user != null ? user.getUserId() : SpUtil.getUserId(activity);
        if (!TextUtils.isEmpty(userId)) {
            // The role JSON is stored with the user id itself as the preference key, so each user
            // keeps only the latest role sent.
            SpUtil.putStringValue(activity, userId, RequestClient.gson.toJson(swRole));
        }
        RequestClient.requestSilently(new RoleReportTask(activity, swRole), null);
    }

    @Override
    public void exit(final Activity activity) {
        // Nothing happens unless the dialog is confirmed. Confirming removes the float view and
        // then kills the app processes.
        new SWExitCustomDialog(activity, new SWExitCustomDialog.ExitDialogListener() {
            @Override
            public void onConfirm(View v) {
                FloatWindowHelper.removeFloatView(activity, true);
                ProcessKiller.killAppProcesses(activity);
            }
        }).show();
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        // Always true, because exit shows its own dialog.
        return true;
    }

    @Override
    public void openUserCenter(Activity activity) {
        // With no logged-in user, only a toast is shown and the center stays closed.
        if (ActivationManager.getInstance().getUser() == null) {
            ToastUtil.showToast(activity, "账号已退出，请重新登录游戏");
            return;
        }
        FloatWindowHelper.openSdkCenterOnUiThread(activity);
        // The float view is hidden while the center is open.
        FloatWindowHelper.hideFloatView(activity);
    }

    @Override
    public void openCustomerService(Activity activity) {
        FloatWindowHelper.openCustomerService(activity);
    }

    /**
     * 适龄提示: gameExtends 的 agetype 选图标 (ActivationManager 的 ageType), sdkContent 的 content 是点开后的提示文字.
     */
    private static void showAgeBadge(final Activity activity) {
        RequestClient.requestSilently(new SdkContentTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                ContentResponse content = RequestClient.gson.fromJson(data, ContentResponse.class);
                // A missing body sets the tip text to null instead of keeping the previous text.
                ActivationManager.getInstance().setAgeTipText(content == null ? null : content.getContent());
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        });
        RequestClient.requestSilently(new GameExtendsTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                AgeInfo info = RequestClient.gson.fromJson(data, AgeInfo.class);
                if (info != null) {
                    // The float window is shown only after the age type has been stored, so it can
                    // pick its icon from that value; a failed request shows nothing.
                    ActivationManager.getInstance().setAgeType(info.getAgeType());
                    FloatWindowManager.show(activity);
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        });
    }

    /**
     * 未实名时先显示实名对话框, 完成后再查一次; 已实名时回调 "Age".
     */
    @Override
    public void getRealNameInfo(final Activity activity, final ICallback<Bundle> callback) {
        queryRealName(activity, new ICallback<RealNameStateInfo>() {
            @Override
            public void onPositive(RealNameStateInfo info) {
                // A verified state (1) answers at once with the age. Otherwise the dialog opens
                // with false, unlike the true used by the check after login.
                if (info.getState() == 1) {
                    callback.onPositive(ageBundle(info));
                    return;
                }
                new RealNameDialog(activity, false, new RealNameDialog.ActionListener() {
                    @Override
                    public void onFinished() {
                        // After the dialog finishes, the state is queried again. If it is still
                        // not 1, for example state 0, the result is a failure with the "未完成实名认证"
                        // message.
                        queryRealName(activity, new ICallback<RealNameStateInfo>() {
                            @Override
                            public void onPositive(RealNameStateInfo info) {
                                if (info.getState() == 1) {
                                    callback.onPositive(ageBundle(info));
                                } else {
                                    callback.onNegative(errorBundle("未完成实名认证"));
                                }
                            }

                            @Override
                            public void onNegative(Bundle bundle) {
                                callback.onNegative(bundle);
                            }
                        });
                    }
                }).show();
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
    }

    /**
     * The bundle holds one key, "Age", an int taken from the real-name response.
     */
    private static Bundle ageBundle(RealNameStateInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("Age", info.getAge());
        return bundle;
    }

    private static void queryRealName(Activity activity, final ICallback<RealNameStateInfo> callback) {
        // This query shows loading, unlike the silent check after login. A null parse becomes an
        // error bundle, so callers never receive a null info.
        RequestClient.requestWithLoading(new RealNameStateTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                RealNameStateInfo info = RequestClient.gson.fromJson(data, RealNameStateInfo.class);
                if (info != null) {
                    callback.onPositive(info);
                } else {
                    callback.onNegative(errorBundle("实名信息返回数据有误"));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
    }

    @Override
    public boolean needRequirePermission() {
        return needRequirePermission;
    }

    @Override
    public void setNeedRequirePermission(boolean needRequirePermission) {
        // Writes the static flag, so it affects every instance. It only has an effect if it is set
        // before init.
        AlreRix.needRequirePermission = needRequirePermission;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // The float view and the order check run only for a logged-in user, so checkPaidOrders
        // always has a non-null user to read.
        if (ActivationManager.getInstance().getUser() != null) {
            FloatWindowHelper.showFloatView(activity);
            checkPaidOrders(activity);
        }
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.startApp(activity);
            SWApplication.commonAdApi.onResume(activity);
        }
    }

    /**
     * 回到游戏时查询本地保存的订单 (pay&statusNew): 已支付的删除并按 report 的延时 (秒) 上报广告 SDK,
     * 没有 report 时立即上报订单价格; 未支付的留到下次.
     */
    private static void checkPaidOrders(Activity activity) {
        final SWDatabaseHolder.PayDao dao = SWDatabaseHolder.getInstance().getDao();
        // One status request is sent for each order saved for the current user, and each order is
        // handled on its own.
        for (final SWPayOrderEntity order : dao.getAll(ActivationManager.getInstance().getUser().getUserId())) {
            RequestClient.requestSilently(new PayStatusTask(activity, order.getOrderId()), new ICallback<String>() {
                @Override
                public void onPositive(String data) {
                    PayStatusInfo info = RequestClient.gson.fromJson(data, PayStatusInfo.class);
                    // 删除成功才上报, 同一订单的重复查询不会重复上报
                    if (info == null || info.getStatus() != 1 || dao.delete(order.getOrderId()) == 0
                            || SWApplication.commonAdApi == null) {
                        return;
                    }
                    List<ReportDelayInfo> delays = info.getReportDelays();
                    if (delays == null) {
                        SWApplication.commonAdApi.reportPayment(info.getPrice());
                        return;
                    }
                    for (final ReportDelayInfo delay : delays) {
                        // Each delay entry posts its own report to the main thread. For example,
                        // delays of 0 and 30 seconds with money 6 each report 6 now and 6 after
                        // 30000 ms. The 1000L keeps the multiplication in long.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SWApplication.commonAdApi.reportPayment(delay.getMoney());
                            }
                        }, delay.getDelay() * 1000L);
                    }
                }

                @Override
                public void onNegative(Bundle bundle) {
                }
            });
        }
    }

    @Override
    public void onPause(Activity activity) {
        // The float view is hidden while the game is in the background. onResume shows it again,
        // but only for a logged-in user.
        FloatWindowHelper.hideFloatView(activity);
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Removes the float view the same way exit and logout do, then forwards the event to the
        // ad API if one is set.
        FloatWindowHelper.removeFloatView(activity, true);
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onDestroy(activity);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go first to PermissionHelper, which drives the permission step of
        // init, and then to the ad API if one is present.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
