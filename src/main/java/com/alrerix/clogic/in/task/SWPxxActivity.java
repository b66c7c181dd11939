/*
 * Runs the payment page in a WebView and reports one result to the pay callback held by
 * ActivationManager. onCreate loads the UI URL; when the page navigates to a suwanpay: URL,
 * startPay creates an order through PayOrderTask, stores its number, saves a record and loads the
 * order's payment URL. The shared orderCreated and callbackSent fields decide the outcome: a
 * close, a back press or a suwanpayover: URL can report success only once an order exists, and
 * callbackSent keeps any later report from reaching the callback. Each exit then fades the page
 * out and finishes it.
 */
package com.alrerix.clogic.in.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.alrerix.clogic.in.helper.room.SWDatabaseHolder;
import com.alrerix.clogic.in.helper.room.SWPayOrderEntity;
import com.alrerix.clogic.in.widget.newpay.NewPayView;
import com.alrerix.clogic.in.widget.newpay.PayActivityView;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.PermissionHelper;
import com.alrerix.ysdk.common.ResourceUtil;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.payorder.PayOrderInfo;
import com.alrerix.ysdk.payorder.PayOrderTask;
import com.alrerix.ysdk.http.RequestClient;

public class SWPxxActivity extends FragmentActivity {
    private WebView webView;
    private boolean orderCreated = false;//订单是否已创建
    private boolean callbackSent = false; //充值结果是否已回调

    //获取到订单号后回调成功，只回调一次
    private void notifySuccess(String orderNumber) {
        // Whichever of notifySuccess or notifyFail runs first sets callbackSent, so, for example,
        // a fail that follows a success is dropped.
        if (callbackSent) {
            return;
        }
        ActivationManager.getInstance().getPayCallback().onSuccess(orderNumber);
        callbackSent = true;
    }

    //取消或充值失败，只回调一次
    private void notifyFail(SWError error) {
        if (callbackSent) {
            return;
        }
        ActivationManager.getInstance().getPayCallback().onFail(error);
        callbackSent = true;
    }

    /**
     * startPay sets this from the order response at the same moment orderCreated becomes true;
     * cancelPay and the suwanpayover: branch report it.
     */
    private String orderId;//下单后获取到的订单号，存起来

    private void cancelPay() {
        // Closing before any order exists is reported as a cancel with code 1; once an order has
        // been created, closing reports success with orderId whether or not the payment finished.
        if (!orderCreated) {
            notifyFail(new SWError(1, "取消支付"));
            fadeOutAndFinish();
            return;
        }

        notifySuccess(orderId);

        fadeOutAndFinish();
    }

    private void fadeOutAndFinish() {
        // The SDK page flag is cleared at once, while finish waits for the WebView's 50 ms alpha
        // fade to end.
        ActivationManager.getInstance().setSdkPageShowing(false);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(webView, "alpha", 1f, 0f);
        alpha.setDuration(50);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        alpha.start();
    }

    private void startPay(SWPay pay) {
        PayOrderTask task = new PayOrderTask(SWPxxActivity.this, pay);
        ICallback<String> cb = new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                // A null parse result shows a toast and leaves orderCreated false, so a later
                // close still counts as a cancel.
                PayOrderInfo orderInfo = RequestClient.gson.fromJson(data, PayOrderInfo.class);
                if (orderInfo == null) {
                    ToastUtil.showToast(SWPxxActivity.this, "下单返回数据有误");
                    return;
                }
                orderId = orderInfo.getCno();
                orderCreated = true;
                // The WebView switches from the UI page to the order's payment URL.
                webView.loadUrl(orderInfo.getUrl());

                //下单成功后保存订单
                SWPayOrderEntity order = new SWPayOrderEntity();
                SWUser user = ActivationManager.getInstance().getUser();
                // The order record is stored only when a user is logged in; without one, nothing
                // is inserted.
                if (user != null) {
                    order.setUserId(user.getUserId());
                    order.setOrderId(orderId); //订单
                    order.setPrice(orderInfo.getPrice()); //价格
                    order.setPayType(orderInfo.getPayType()); //支付方式
                    SWDatabaseHolder.getInstance().getDao().insert(order);
                }
            }

            @Override
            public void onNegative(Bundle data) {
                if (data != null) {
                    ToastUtil.showToast(SWPxxActivity.this, data.getString("errorMessage"));
                }
            }
        };
        RequestClient.requestWithLoading(task, cb);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.setWebViewClient(new PayWebViewClient());
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SWPxxActivity.class));
        activity.overridePendingTransition(ResourceUtil.getAnimId(activity, "sw_alpha_show_enter"), 0);
    }

    /**
     * 跳转其他app
     *
     * @param url        跳转url
     * @param toastMsg   跳转app未安装提示内容
     */
    private void openExternalUrl(final String url, final String toastMsg) {
        // runOnUiThread puts startActivity and the toast on the main thread; if no installed app
        // handles the URL, startActivity throws and toastMsg is shown instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(SWPxxActivity.this, toastMsg);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //是否隐藏顶部那一行
        //设置渗透
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        try {
            // setNavigationBarColor exists from API 21; on older platforms the NoSuchMethodError
            // is caught and the bar keeps its color.
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } catch (NoSuchMethodError ignore) {
        }

        PayActivityView activityView = new PayActivityView(this);
        setContentView(activityView);
        NewPayView newPayView = activityView.newPayView;
        webView = newPayView.webView;

        // The close icon and the back key both go through cancelPay.
        newPayView.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });

        setupWebView(webView);

        // The first page is the UI URL from ActivationManager, and its navigations reach
        // PayWebViewClient.
        webView.loadUrl(ActivationManager.getInstance().getUiUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelPay();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes the payment page's navigations by URL prefix; every branch returns true, so the
     * WebView never handles a URL on its own, and URLs matching no prefix are loaded again in the
     * same view.
     */
    class PayWebViewClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Forwards to the String overload so that both API paths share one routing.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The colon matters here: "suwanpayover:success" does not start with "suwanpay:",
            // because the character after "suwanpay" is 'o', so it reaches the next branch.
            if (url.startsWith("suwanpay:")) {
                //充值
                String channel = url.replace("suwanpay:", "");

                // For example, "suwanpay:abc" gives the channel "abc", which is set on the SWPay
                // from ActivationManager before the order is placed.
                SWPay pay = ActivationManager.getInstance().getPay();
                pay.setChannel(channel);

                startPay(pay);
                return true;

            } else if (url.startsWith("suwanpayover:")) {
                //关闭接口
                String result = url.replace("suwanpayover:", "");
                // Only the exact text "success" with an existing order reports success; any other
                // result, or success before an order exists, reports failure with code -1.
                boolean isSuccess = result.equals("success");
                if (isSuccess && orderCreated) {
                    Log.i("dev-test", "shouldOverrideUrlLoading:充值回到成功 ");
                    notifySuccess(orderId);
                } else {
                    Log.i("dev-test", "shouldOverrideUrlLoading: 充值失败");
                    notifyFail(new SWError(-1, "充值失败"));
                }
                fadeOutAndFinish();
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                //跳转支付宝或拉起支付宝
                openExternalUrl(url, "请下载支付宝");
                return true;
            } else if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                //拉起微信
                openExternalUrl(url, "请下载微信");
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the default handling, the result is also passed to PermissionHelper.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad API is optional; when it is set, pause and resume are forwarded to it, and resume
        // calls startApp first.
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.startApp(this);
            SWApplication.commonAdApi.onResume(this);
        }
    }
}
