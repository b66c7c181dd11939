/*
 * Adapts the game's ISdk contract onto Tencent YSDK for login, payment, role reporting and
 * lifecycle forwarding. init runs realInit on the main thread, which registers userListener; a
 * YSDK login, whether from the login UI callback or the listener's flag 0 path, has its open id
 * and access token sent to validateLogin, which exchanges them with the server for an SWUser and
 * sets validateLoginSuccess. pay asks the server for an order, then either hands over to the
 * game's own payment flow or stores the order in a local Room table and starts YSDK buyGoods. A
 * paid order is reported back to the server and its row is deleted once the server confirms; rows
 * left behind are retried after the next validated login. The act field is overwritten by several
 * entry and lifecycle calls and is the Activity used for toasts and later requests.
 */
package com.teltavio.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alrerix.clogic.in.ISdk;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWPxxActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.ResourceUtil;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.fusionlogin.FusionLoginRequest;
import com.alrerix.ysdk.fusionpay.FusionPayRequest;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.order.ResponseOrderData;
import com.alrerix.ysdk.paycallback.YsdkPayRequest;
import com.alrerix.ysdk.urlconfig.IntroUrlBuilder;
import com.alrerix.ysdk.urlconfig.NetParams;
import com.teltavio.template.roomx.PayDatabaseManager;
import com.teltavio.template.roomx.PayEntity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class TeltaVioSdk implements ISdk {

    private final String TAG = "TeltaVioSdk";

    /**
     * SharedPreferences key that validateLogin writes as true after the server accepts a login.
     */
    private static final String SW_YSDK_LOGIN_SUCCESS = "teltaVioLoginSuccess";

    /**
     * Set true only when server validation succeeds, and cleared by the userListener failure and
     * wakeup paths. It gates the pending-order retry, whether logout notifies the game, and
     * whether userLoginSuc validates again.
     */
    private boolean validateLoginSuccess = false;
    /**
     * Callback from the latest login call. While it is null, a successful YSDK login is parked in
     * userLoginRetTemp instead of being validated.
     */
    private ICallback<SWUser> swLoginCallback;
    /**
     * Set through setLogoutCallback and invoked on kick-out, and by logout when no explicit
     * callback is passed.
     */
    private ICallback<Void> swLogoutCallback;
    /**
     * Server user id from the last successful validation, passed to FusionPayRequest; it stays
     * null until a login has been validated.
     */
    private String userId;

    /**
     * Activity used for toasts, window changes and server requests; it always holds the last one
     * passed to init, onCreate, onResume, onStop, login or pay.
     */
    private Activity act;

    /**
     * A YSDK login result that arrived with no game callback. login replays it through
     * userLoginSucListener, and validateLogin clears it.
     */
    private UserLoginRet userLoginRetTemp;
    private LoginResultCallback<UserLoginRet> userLoginSucListener;

    /**
     * Resends the server callback for each stored order belonging to the current server user and
     * deletes each row the server confirms. Failed requests leave the row for the next validated
     * login, and rows of other users are never touched.
     */
    private void checkAllUnDeleteOrderInDb(Activity activity) {
        if (!validateLoginSuccess)
            return;
        String curUserId = ActivationManager.getInstance().getUser().getUserId();
        List<PayEntity> all = PayDatabaseManager.getInstance().getPayDao().getAll();
        for (PayEntity order : all) {
            String orderId = order.getOrderId();
            String userId = order.getUserId();
            String platform = order.getPlatform();
            if (userId.equals(curUserId)) {
                UserLoginRet ret = new UserLoginRet();
                // Fills ret from YSDK's current login record for the request, while the platform
                // string comes from the stored row, not from ret.
                YSDKApi.getLoginRecord(ret); //platform (1 手Q，2 微信)
                RequestClient.requestSilently(new YsdkPayRequest(act, ret, userId, orderId, platform), new ICallback<String>() {
                    @Override
                    public void onPositive(String s) {
                        deleteYsdkOrderById(orderId);
                    }

                    @Override
                    public void onNegative(Bundle data) {
                        if (data != null) {
                            printStr("onNegative: " + data.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * A null or empty id is ignored, so nothing is deleted.
     */
    private void deleteYsdkOrderById(String orderId) {
        if (TextUtils.isEmpty(orderId))
            return;
        PayDatabaseManager.getInstance().getPayDao().deleteById(orderId);
    }

    /**
     * Reports a paid order to the server using the user id stored with the order's row, so that
     * row must still exist when this runs.
     */
    private void doCallYSdkCallback(String orderId) {
        String userId = PayDatabaseManager.getInstance().getPayDao().findByOrderId(orderId).getUserId();
        printStr("回调服务器 ->  doCallYSdkCallback");
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret); //platform (1 手Q，2 微信)
        printStr("回调  ret " + ret.toString());
        // Platform 1 maps to "QQ" and any other value to "WX", the same mapping
        // saveYsdkOrderInfoToDb stores.
        String platform = ret.platform == 1 ? "QQ" : "WX";
        RequestClient.requestWithLoading(new YsdkPayRequest(act, ret, userId, orderId, platform), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                deleteYsdkOrderById(orderId);
            }

            @Override
            public void onNegative(Bundle data) {
                if (data != null) {
                    toast(data.getString("errorMessage"));
                }
            }
        });
    }

    /**
     * Applies display-cutout settings on Android 9 and later only. Both switches are read from
     * PrefsHelper and default to false.
     */
    private void fitNotch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //是否适配刘海屏
            boolean ysdkSupportNotch = PrefsHelper.getBoolean(act, "KEY_YSDK_SUPPORT_NOTCH", false);
            // Tells YSDK whether its own pages should adapt to the cutout.
            YSDKApi.setNotchSupport(ysdkSupportNotch);
            boolean appIsSupportNotchScreen = PrefsHelper.getBoolean(act, "KEY_APP_IS_SUPPORT_NOTCH", false);
            //app适配刘海屏相关逻辑
            if (appIsSupportNotchScreen) {
                WindowManager.LayoutParams lp = act.getWindow().getAttributes();
                // Short-edges mode lets the window draw into the cutout area on the short sides of
                // the screen.
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                act.getWindow().setAttributes(lp);

                // The layout flags let the content extend under the status bar while keeping
                // stable insets.
                act.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * A price with a decimal point is scaled by 100 and truncated, so "6.5" gives 650. A price
     * without a point is parsed unchanged, and an empty or null price gives 0.
     */
    private int priceToCent(String price) {
        if (TextUtils.isEmpty(price))
            return 0;
        if (price.contains("."))
            return (int) (Double.parseDouble(price) * 100);
        else
            return Integer.parseInt(price);
    }

    /**
     * The price in yuan is scaled to jiao; decimal strings are truncated, for example "6.5" becomes
     * 65 and "6" gives 60. An empty or null price gives 0, and a non-numeric price throws
     * NumberFormatException.
     */
    private int priceToJiao(String price) {
        if (TextUtils.isEmpty(price))
            return 0;
        if (price.contains("."))
            return (int) (Float.parseFloat(price) * 10);
        else
            return Integer.parseInt(price) * 10;
    }

    /**
     * Writes to standard output with the TAG prefix, for example "TeltaVioSdk => pay: start...".
     */
    private void printStr(String msg) {
        System.out.println(String.format("%s => %s", TAG, msg));
    }


    /**
     * Must run on the main thread, which init ensures. act is set first because fitNotch reads its
     * window, and the callback always receives null.
     */
    private void realInit(Activity act, ICallback<Void> callback) {
        this.act = act;
        //初始化YSDK
        YSDKApi.init();
        //设置登录态监听
        YSDKApi.setUserListener(userListener);
        fitNotch();
        if (callback != null)
            callback.onPositive(null);
    }

    /**
     * Records the order locally before buyGoods starts, so a payment that is interrupted still
     * leaves a row that can be reported or removed later.
     */
    private void saveYsdkOrderInfoToDb(ResponseOrderData orderData) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret); //platform (1 手Q，2 微信)

        String platform = ret.platform == 1 ? "QQ" : "WX";
        PayEntity payEntity = new PayEntity();
        payEntity.setOrderId(orderData.getCpOrderNo());
        payEntity.setPlatform(platform);
        // The row is keyed to the server user from ActivationManager, which
        // checkAllUnDeleteOrderInDb later compares against.
        payEntity.setUserId(ActivationManager.getInstance().getUser().getUserId());
        payEntity.setPrice(orderData.getPrice());

        PayDatabaseManager.getInstance().getPayDao().insert(payEntity);
    }

    /**
     * Runs when the server decides the YSDK pay path should be used. The order row is written
     * first, then a PayItem is built from the server order and passed to buyGoods.
     */
    private void templateSdkPay(final Activity act, SWPay pay, ResponseOrderData orderData) {
        printStr(orderData.toString());
        saveYsdkOrderInfoToDb(orderData);
        //订单Id
        final String orderId = orderData.getCpOrderNo();
        PayItem item = new PayItem();
        item.id = pay.getProductId();
        item.name = orderData.getProductName();
        item.desc = orderData.getProductName();
        // The server price in yuan becomes jiao for YSDK, so "6" becomes 60 and "6.5" becomes 65.
        int price = priceToJiao(orderData.getPrice());
        printStr("priceToJiao =================== " + price);
        item.price = price;  //单位是角
        item.num = 1;
        item.unit = "";
        // Decodes the drawable named "sample_yuanbao" and encodes it as PNG bytes for the item
        // icon. The quality value has no effect on PNG.
        Bitmap bmp = BitmapFactory.decodeResource(act.getResources(),
                ResourceUtil.getDrawableId(act, "sample_yuanbao"));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appResData = baos.toByteArray();
        // The Midas app key comes from the server's order response rather than from local config.
        String midasAppKey = orderData.getPayKey();
        boolean isCanChange = false;
        String zoneId = "1";
        printStr("isCanChange = " + isCanChange);
        printStr("zoneId = " + zoneId);
        printStr("item = " + item.toString());
        printStr("item.id = " + item.id);
        printStr("item.name = " + item.name);
        printStr("item.desc = " + item.desc);
        printStr("item.price = " + item.price);
        printStr("item.num = " + item.num);
        printStr("item.unit = " + item.unit);
        printStr("appResData = " + appResData);
        printStr("midasExt = " + orderId);
        printStr("ysdkExt = " + orderId);
        // 调用接口
        YSDKApi.buyGoods(isCanChange, zoneId, item, midasAppKey, appResData, orderId, orderId, new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                //支付回调
                // The payment has ended, so SWOutSdk.payInner may start the next one.
                ActivationManager.getInstance().setSdkPageShowing(false);
                // A non-zero ret means the payment call itself failed. The row is deleted, and
                // only flag 4002 is shown to the user.
                if (ret.ret == 0) {
                    // Every outcome except payState 0 removes the local row. A successful payment
                    // is reported to the server at once and keeps the row until the server
                    // confirms; checkAllUnDeleteOrderInDb retries it after a later login.
                    switch (ret.payState) {
                        case -1:
                            deleteYsdkOrderById(orderId);
                            break;
                        case 0://支付成功
                            String str = "\u2f64户\u2f40付成功，\u2f40付\u2fa6额" + ret.realSaveNum + ";使\u2f64渠道：" + ret.payChannel +
                                    ";发货状态：" + ret.provideState + ";业务类型：" + ret.extendInfo +
                                    ";建议查询余额：" + ret.toString();
                            printStr("OnPayNotify: " + str);
                            doCallYSdkCallback(orderId);
                            break;
                        case 1:
                            deleteYsdkOrderById(orderId);
                            break;
                        case 2://支付异常
                            printStr("OnPayNotify: \u2f40付异常" + ret.toString());
                            deleteYsdkOrderById(orderId);
                            break;
                        default:
                            deleteYsdkOrderById(orderId);
                            break;
                    }

                } else {
                    deleteYsdkOrderById(orderId);
                    if (ret.flag == 4002) {
                        toast("\u2f40付失败，参数错误" + ret.toString());
                    }
                }
            }
        });

    }


    /**
     * Empty messages and a null act are dropped silently, so callers need no checks of their own.
     */
    private void toast(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (act == null)
            return;
        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the YSDK open id, access token and a "qq" or "wx" tag to the server, which answers
     * with the user as JSON.
     */
    private void validateLogin(final Activity activity, String openId, String token, String platform) {
        printStr("validateLogin: 二登验证");
        RequestClient.requestWithLoading(new FusionLoginRequest(activity, openId, token, platform), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                // With no game callback the response is ignored, so no user is stored and
                // validateLoginSuccess stays false.
                if (swLoginCallback != null) {
                    SWUser user = RequestClient.gson.fromJson(s, SWUser.class);
                    // The order matters: onUserChanged must run before checkAllUnDeleteOrderInDb,
                    // which reads the user id from ActivationManager, and validateLoginSuccess
                    // must be true first or that method returns at once.
                    ActivationManager.getInstance().onUserChanged(user);
                    swLoginCallback.onPositive(user);
                    validateLoginSuccess = true;
                    checkAllUnDeleteOrderInDb(activity);
                    userId = user.getUserId();
                    SpUtil.putBoolean(activity, SW_YSDK_LOGIN_SUCCESS, true);
                    printStr("ysdk validate login success ......");
                }
            }

            @Override
            public void onNegative(Bundle data) {
                if (swLoginCallback != null)
                    swLoginCallback.onNegative(data);
            }
        });
        // The parked login is cleared once the request is issued, whatever the server answers, so
        // a later login call shows the YSDK login UI instead of replaying it.
        userLoginRetTemp = null;
    }

    @Override
    public void init(Activity activity, ICallback<Void> callback) {
        // The thread check compares names, so only a thread named "main" runs realInit directly;
        // any other posts it to the main looper.
        String threadName = Thread.currentThread().getName();
        printStr("初始化 。。 " + threadName);
        if (!"main".equals(threadName)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    realInit(activity, callback);
                }
            });
        } else {
            realInit(activity, callback);
        }

    }

    @Override
    public void h5Init(Activity activity, ICallback<Bundle> callback) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        act = activity;
    }

    @Override
    public void onNewIntent(Intent intent) {
        //监听触发被拉起信息回调
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onStart(Activity act) {

    }

    @Override
    public void onResume(Activity activity) {
        act = activity;
    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void onStop(Activity activity) {
        act = activity;
    }

    @Override
    public void onRestart(Activity act) {

    }

    @Override
    public void onBackPressed(Activity act) {

    }

    @Override
    public void onDestroy(Activity act) {
        // Ends the anti-addiction timing that OnLoginNotify starts after a successful login.
        YSDKApi.setAntiAddictGameEnd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to YSDK, which needs them to complete its QQ or WeChat authorisation.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void login(Activity activity, ICallback<SWUser> callback) {
        printStr("login: 登录接口调用.." + Thread.currentThread().getName());
        this.act = activity;
        this.swLoginCallback = callback;
        // If a YSDK login succeeded earlier while no game callback was set, that result is
        // validated now instead of showing the login UI again.
        if (userLoginSucListener != null && userLoginRetTemp != null) {
            userLoginSucListener.onResult(userLoginRetTemp);
            return;
        }
        // Phone login is disabled, YSDK auto-login is on, and its anti-addiction checks and dialog
        // stay enabled. Coupons are shown in the calling Activity's class.
        YSDKApi.loginWithUi(new YsdkLoginConfig.Builder()
                        .configPhoneLoginPlatform(false)
                        //优惠券界面所在的ActivityClassName
                        .configCouponViewShownInActivityClassName(activity.getClass().getName())
                        //是否需要ysdk活动自动登录
                        .configYsdkAutoLogin(true)
                        .configSkipYsdkAntiAddiction(false)
                        //是否使用ysdk自带的防沉迷组件
                        .configYsdkAntiAddictionDialog(true)
                        .create(),
                activity, new IYsdkLoginCallback() {
                    @Override
                    public void onYsdkLoginSuccess(@NonNull UserLoginRet loginRet, @NonNull IYsdkLoginController controller) {
                        printStr("登录成功。。。。");
                        // Tells YSDK that the game has accepted the login before the result is
                        // checked.
                        controller.onGameLoginSuccess();
                        // Refreshes loginRet from YSDK's stored login record, so the fields below
                        // reflect its current state.
                        YSDKApi.getLoginRecord(loginRet);
                        printStr("flag: " + loginRet.flag);
                        printStr("platform: " + loginRet.platform);
                        if (loginRet.ret != 0) {
                            printStr("UserLogin error!!!");
                            // logout only notifies the game if a validated session existed, so a
                            // failure here normally just logs YSDK out.
                            logout(act, null);
                            return;
                        }
                        printStr("userLoginSuc nick_name: " + loginRet.nick_name);
                        printStr("userLoginSuc open_id: " + loginRet.open_id);
                        printStr("userLoginSuc: " + loginRet.pf);
                        printStr("userLoginSuc pf: " + loginRet.pf_key);
                        printStr("userLoginSuc create_timestamp: " + loginRet.create_timestamp);

                        // Reached with a null callback only when login was called with null. The
                        // result is parked and validated on the next login call.
                        if (swLoginCallback == null) {
                            userLoginRetTemp = loginRet;
                            setUserLoginSucListener(new LoginResultCallback<UserLoginRet>() {
                                @Override
                                public void onResult(UserLoginRet result) {
                                    if (loginRet.platform == 1) {
                                        validateLogin(act, loginRet.open_id, loginRet.getAccessToken(), "qq");
                                    } else if (loginRet.platform == 2) {
                                        validateLogin(act, loginRet.open_id, loginRet.getAccessToken(), "wx");
                                    }
                                }
                            });
                            return;
                        }
                        // Only platforms 1 and 2 are validated; any other value ends here without
                        // calling the game back.
                        if (loginRet.platform == 1) {
                            validateLogin(act, loginRet.open_id, loginRet.getAccessToken(), "qq");
                        } else if (loginRet.platform == 2) {
                            validateLogin(act, loginRet.open_id, loginRet.getAccessToken(), "wx");
                        }
                    }

                    @Override
                    public boolean onYsdkLoginFail(@NonNull UserLoginRet loginRet) {
                        return false;
                    }

                    @Override
                    public void onYsdkLoginKickOut(@NonNull UserLoginRet loginRet) {
                        // Drops any parked login and notifies the game's logout callback.
                        // validateLoginSuccess is left as it is.
                        userLoginRetTemp = null;
                        if (swLogoutCallback != null)
                            swLogoutCallback.onPositive(null);
                    }

                    @Override
                    public void onYsdkLoginUiClose(@NonNull UserLoginRet loginRet) {
                    }

                    @Override
                    public void onAntiAddictionLoginLimit(@NonNull AntiAddictRet antiAddictRet) {

                    }

                    @Override
                    public void onAntiAddictionTimeLimit(@NonNull AntiAddictRet antiAddictRet) {

                    }
                });
    }

    @Override
    public void logout(Context context, ICallback<Void> callback) {
        YSDKApi.logout();
        // YSDK is always logged out, but the game is told only if a validated session existed. An
        // explicit callback takes the place of swLogoutCallback. This method does not clear
        // validateLoginSuccess; the listener paths clear it after calling here.
        if (!validateLoginSuccess)
            return;
        if (callback != null) {
            callback.onPositive(null);
        } else {
            if (swLogoutCallback != null) {
                swLogoutCallback.onPositive(null);
            }
        }

    }

    @Override
    public void pay(final Activity act, final SWPay pay) {
        this.act = act;
        printStr("pay: start...");
        // The channel is fixed before the order request, so the server always sees "fusionpay" for
        // this adapter.
        pay.setChannel("fusionpay");
        // userId is null until a login has been validated.
        RequestClient.requestWithLoading(new FusionPayRequest(act, userId, pay, ""), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                ResponseOrderData orderData = RequestClient.gson.fromJson(s, ResponseOrderData.class);
                // A change value of 1 sends the payment to the game's own flow; any other value
                // uses YSDK buyGoods.
                if (orderData.getChange() == 1) {
                    toOriPay(act, pay);//走原始游戏自己的支付方案
                } else {
                    templateSdkPay(act, pay, orderData);
                }
            }

            @Override
            public void onNegative(Bundle data) {
                // A failed order request releases the page-showing flag, as the YSDK payment
                // callback does after a payment.
                ActivationManager.getInstance().setSdkPageShowing(false);
            }
        });
    }

    /**
     * 这个用来走原来的流程
     */
    private void toOriPay(Activity act, SWPay pay) {
        // Stores the pay on ActivationManager before either payment page is opened.
        ActivationManager.getInstance().setPay(pay);
        RequestClient.requestWithLoading(new IntroUrlBuilder(act), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                NetParams netParams = RequestClient.gson.fromJson(s, NetParams.class);
                if (netParams != null) {
                    // A nativePay of "1" opens SWPxxActivity. Any other value opens SdkNetActivity
                    // with mode 2 and the login, user-center and pay URLs from the server.
                    boolean isActPay = "1".equals(netParams.getNativePay());
                    if (isActPay) {
                        SWPxxActivity.start(act);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("LoginUrl", netParams.getLoginUrl());
                        bundle.putString("UserCenterUrl", netParams.getCenterUrl());
                        bundle.putString("PayCenterUrl", netParams.getPayUrl());
                        SdkNetActivity.launch(act, 2, bundle);
                    }
                }
            }

            @Override
            public void onNegative(Bundle data) {
                ActivationManager.getInstance().setSdkPageShowing(false);
            }
        });
    }

    /**
     * Converts the role's string fields to ints and reports them to YSDK. A null role is ignored.
     */
    @Override
    public void sendRole(Activity act, SWRole role) {
        if (role == null)
            return;
        String roleCreateTime = role.getRoleCreateTime();
        // Empty or null strings become 0, for example level "" gives 0 and "35" gives 35.
        // Non-numeric text, or a value outside the int range such as a millisecond timestamp,
        // throws NumberFormatException.
        int intRoleCreateTime = 0;
        if(!TextUtils.isEmpty(roleCreateTime)){
            intRoleCreateTime = Integer.parseInt(roleCreateTime);
        }
        String roleLevel = role.getLevel();
        int intRoleLevel = 0;
        if(!TextUtils.isEmpty(roleLevel)){
            intRoleLevel = Integer.parseInt(roleLevel);
        }
        String vipLevel = role.getVip();
        int intVipLevel = 0;
        if(!TextUtils.isEmpty(vipLevel)){
            intVipLevel = Integer.parseInt(vipLevel);
        }
        YSDKApi.reportGameRoleInfo(role.getServerId(), role.getServerName(), role.getRoleId(), role.getRoleName(),
                intRoleCreateTime, intRoleLevel, intVipLevel, null);
    }

    @Override
    public void setLogoutCallback(Context context, ICallback<Void> callback) {
        // Replaces any earlier logout callback; passing null turns off logout notifications.
        this.swLogoutCallback = callback;
    }

    @Override
    public void exit(Activity act) {

    }

    @Override
    public void openCustomerService(Activity act) {
        ToastUtil.showToast(act, "暂无法打开客服");
    }

    @Override
    public void getRealNameInfo(Activity activity, ICallback<Bundle> callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("Age", 20);
        if (callback != null)
            callback.onPositive(bundle);
    }

    /**
     * Registered with YSDK in realInit; it handles login-state notices such as auto-login and
     * wakeups that arrive outside the login UI.
     */
    private final UserListener userListener = new UserListener() {

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            printStr("OnLoginNotify  --> " + ret.toString());
            String msg = null;
            // Flag 0 starts validation; a known failure flag picks a message for the check below.
            switch (ret.flag) {
                case 0:
                    //登录成功,游戏主逻辑
                    userLoginSuc();
                    // Anti-addiction timing starts for every successful login except login type 2.
                    if (ret.getLoginType() != 2) {
                        YSDKApi.setAntiAddictGameStart();//开启防沉迷服务
                    }
                    break;
                case 1001:
                    msg = "用户取消QQ登录授权，请重试";
                    break;
                case 1002:
                    msg = "QQ登录失败，请重试";
                    break;
                case 1003:
                    msg = "QQ登录异常，请重试";
                    break;
                case 1004:
                    msg = "手机未安装手Q，请安装后重试";
                    break;
                case 1005:
                    msg = "手机手Q版本太低，请升级后重试";
                    break;
                case 2000:
                    msg = "手机未安装微信，请安装后重试";
                    break;
                case 2001:
                    msg = "手机微信版本太低，请重试";
                    break;
                case 2002:
                    msg = "用户取消微信登录授权，请重试";
                    break;
                case 2003:
                    msg = "用户拒绝了授权，请重试";
                    break;
                case 2004:
                    msg = "微信登录失败，请重试";
                    break;
                case 3100:
                    msg = "您尚未登录或者之前的登录已过期，请重试";
                    break;
                case 3101:
                    msg = "您的账号没有进行实名认证，请实名认证后重试";
                    break;
                case 3103:
                    msg = "您的账号没有进行实名认证，请完成实名认证后重试";
                    break;
                case 3104:
                    msg = "免登录校验失败，请重启重试";
                    break;
                case 3105:
                    msg = "您已退出登录，请重新登录";
                    break;
                default:
                    // Unknown flags also end the session, but without a toast.
                    logout(act, swLogoutCallback);
                    validateLoginSuccess = false;
                    break;
            }
            // Known failure flags end the session: the message is shown, the game's logout
            // callback is used, and validation is cleared.
            if (!TextUtils.isEmpty(msg)) {
                toast(msg);
                printStr("OnLoginNotify: " + msg);
                logout(act, swLogoutCallback);
                validateLoginSuccess = false;
            }
        }


        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            // Flag 3302 keeps the current session. 3303 (a different account) and 3301 (an expired
            // login) each show a toast before logging out, and every other flag logs out silently.
            printStr("flag:" + ret.flag);
            printStr("msg:" + ret.msg);
            printStr("platform:" + ret.platform);
            if (ret.flag != 3302) {
                if (ret.flag == 3303) {
                    printStr("diff account ，flag = " + ret.flag);
                    toast("你当前拉起的账号与你本地的账号不一致，请重新登录");
                    logout(act, swLogoutCallback);
                } else if (ret.flag == 3301) {
                    printStr("need login ，flag = " + ret.flag);
                    toast("当前账号登录已失效，请重新登录");
                    logout(act, swLogoutCallback);
                } else {
                    printStr("logout ，flag = " + ret.flag);
                    logout(act, swLogoutCallback);
                }
            }
            // Cleared for every flag, 3302 included, so the next flag 0 login notice will go
            // through server validation again.
            validateLoginSuccess = false;
        }


        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {

        }
    };

    /**
     * Replaces any pending deferred validation; login calls it when both it and userLoginRetTemp
     * are set.
     */
    public void setUserLoginSucListener(LoginResultCallback<UserLoginRet> listener) {
        userLoginSucListener = listener;
    }

    /**
     * Handles a successful login notice from userListener the same way the login UI callback does.
     * It reads YSDK's stored record, parks it while no game callback exists, and otherwise starts
     * server validation.
     */
    public void userLoginSuc() {
        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        printStr("flag: " + loginRet.flag);
        printStr("platform: " + loginRet.platform);
        if (loginRet.ret != 0) {
            printStr("UserLogin error!!!");
            logout(act, null);
            return;
        }
        printStr("userLoginSuc nick_name: " + loginRet.nick_name);
        printStr("userLoginSuc open_id: " + loginRet.open_id);
        printStr("userLoginSuc: " + loginRet.pf);
        printStr("userLoginSuc pf: " + loginRet.pf_key);
        printStr("userLoginSuc create_timestamp: " + loginRet.create_timestamp);

        if (swLoginCallback == null) {
            userLoginRetTemp = loginRet;
            setUserLoginSucListener(new LoginResultCallback<UserLoginRet>() {
                @Override
                public void onResult(UserLoginRet result) {
                    if (loginRet.platform == 1) {
                        validateLogin(act, loginRet.open_id, loginRet.getAccessToken(), "qq");
                    } else if (loginRet.platform == 2) {
                        validateLogin(act, loginRet.open_id, loginRet.getAccessToken(), "wx");
                    }
                }
            });
            return;
        }
        // Unlike the login UI path, a session that is already validated is not sent to the server
        // again, so repeated login notices do nothing.
        if (validateLoginSuccess)
            return;
        if (loginRet.platform == 1) {
            validateLogin(act, loginRet.open_id, loginRet.getAccessToken(), "qq");
        } else if (loginRet.platform == 2) {
            validateLogin(act, loginRet.open_id, loginRet.getAccessToken(), "wx");
        }
    }


    @Override
    public void openUserCenter(Activity act) {
        ToastUtil.showToast(act, "暂无法打开用户中心");
    }

    @Override
    public void setNeedRequirePermission(boolean needRequirePermission) {

    }

    @Override
    public boolean needRequirePermission() {
        // Always false, and setNeedRequirePermission ignores its argument, so this adapter never
        // asks for runtime permissions.
        return false;
    }

    @Override
    public boolean hasExitGameDialog(Activity act) {
        return false;
    }


    /**
     * One-method callback that holds a deferred validation until login supplies a game callback.
     */
    private interface LoginResultCallback<T> {
        void onResult(T result);
    }


}
