/*
 * Hosts a full-screen WebView that shows the SDK's login, user-center or pay-center web page and
 * turns navigations to command URLs into native actions. A caller starts it through launch, which
 * stores the page type and optional URL overrides in static fields. setupWebView reads those
 * fields during onCreate to build and load the page URL. The WebViewClient checks every
 * navigation: URLs containing one of two command markers are parsed by handleUrlCommand, but only
 * while the shown page has the host recorded in pageHost. Commands report logins, orders and
 * payment results to ActivationManager callbacks, persist accounts through SpUtil, open external
 * apps and close the page, while ad events flow back to the page as javascript: calls.
 */
package com.alrerix.clogic.in.sdknet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.helper.plugin.ad.AdPlugin;
import com.alrerix.clogic.in.helper.plugin.ad.AdPluginLoader;
import com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp;
import com.alrerix.clogic.in.helper.plugin.cps.CpsPlugin;
import com.alrerix.clogic.in.helper.room.SWDatabaseHolder;
import com.alrerix.clogic.in.helper.room.SWPayOrderEntity;
import com.alrerix.clogic.in.widget.h5web.H5WebView;
import com.alrerix.clogic.out.AdCallbackAdapter;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.PermissionHelper;
import com.alrerix.ysdk.common.ResourceUtil;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.ActivationFlagUtil;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.floatwindow.FloatWindowHelper;
import com.alrerix.ysdk.urlconfig.NetParams;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.register.RegisterReportTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkNetActivity extends Activity {
    /**
     * Static so launch can set it before the activity exists; setupWebView reads it to replace the
     * default base URL with the LoginUrl, UserCenterUrl or PayCenterUrl entry. It is shared by
     * every instance and keeps the value from the most recent launch.
     */
    private static Bundle extras;
    /**
     * Chosen page: 0 is login, 1 is user center, and 2 or any other value is pay center. It is set
     * by launch and read in setupWebView.
     */
    private static int pageType;
    /**
     * Placement id from the most recent playAd command; each ad result sent back to the page
     * carries its own placement id.
     */
    private String placementId;
    private String pageHost; //SDK 打开的页面的主机, 只有它的页面能发命令
    /**
     * Root view set as the content view; its alpha is animated for fade-in and close, while
     * webView is the inner WebView it exposes.
     */
    private H5WebView h5WebView;
    private WebView webView;


    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Configures the WebView, then builds the page URL from pageType, the optional extras
        // overrides and the ActivationManager params. It records the URL's host in pageHost and
        // loads the page; the pay center also starts transparent and fades in.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // The whole user-agent string is replaced by this fixed value rather than extended, so
        // pages see only this value.
        webSettings.setUserAgentString("h5-swgame");
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Lets page media start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持本地存储
        webSettings.setDomStorageEnabled(true);
        //支持文件访问
        webSettings.setAllowFileAccess(true);
        //支持配置数据库
        webSettings.setDatabaseEnabled(true);
        //支持js脚本
        webSettings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        // The check is strictly greater than LOLLIPOP, so mixed content is opened up only on API
        // 22 and later; older levels keep the WebView default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            //允许混合内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Set before any page loads, so every navigation started from the page passes through the
        // shared client.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
        // Query value appended to every page URL; the pay-center branch below URL-encodes it,
        // while the other pages use it as it is.
        String params = ActivationManager.getInstance().buildParams();
        String url;

        switch(pageType) {
            case 0:
                // With extras present, the base comes from the LoginUrl key and "&param=" plus
                // params is appended, so that value is expected to already carry a query string.
                url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swLogin&param=%s", params);
                if(extras != null) {
                    url = String.format("%s&param=%s", extras.getString("LoginUrl"), params);
                }
                break;
            case 1:
                url = this.buildUserCenterUrl(params);
                break;
            case 2:
            default:
                // The pay center starts fully transparent; fadeInWebView raises alpha to 1 once
                // the load is requested.
                this.h5WebView.setAlpha(0.0F);
                url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swPayCenter&param=%s", params);
                if(extras != null) {
                    url = String.format("%s&param=%s", extras.getString("PayCenterUrl"), params);
                }
        }

        if(AppInfo.isDebug(this)) {
            // Debug builds switch to the test path, so ".../suwan/index.html" becomes
            // ".../suwan/test/index.html"; the pay-center rebuild below repeats the same rewrite.
            url = url.replace("/suwan/", "/suwan/test/");
        }
        // Only the param value differs in the rebuilt pay-center URL, so the host taken here is
        // the one isOwnPage checks commands against.
        pageHost = Uri.parse(url).getHost();

        // The pay center receives params URL-encoded: for example, "a=1&b=2" becomes
        // "a%3D1%26b%3D2", so the whole value stays inside the single param.
        if(pageType == 2) {
            try {
                String encodedParams = URLEncoder.encode(params, "UTF-8");
                url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swPayCenter&param=%s", encodedParams);
                if(extras != null) {
                    url = String.format("%s&param=%s", extras.getString("PayCenterUrl"), encodedParams);
                }

                if(AppInfo.isDebug(this)) {
                    url = url.replace("/suwan/", "/suwan/test/");
                }

                this.echoUrl(url);
                this.webView.loadUrl(url);
                LogUtil.debug("open url -> " + url);
                this.fadeInWebView();
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 encoding is unavailable, the URL is built again from the raw params,
                // then loaded and faded in the same way.
                e.printStackTrace();
                url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swPayCenter&param=%s", params);
                if(extras != null) {
                    url = String.format("%s&param=%s", extras.getString("PayCenterUrl"), params);
                }

                if(AppInfo.isDebug(this)) {
                    url = url.replace("/suwan/", "/suwan/test/");
                }

                this.echoUrl(url);
                this.webView.loadUrl(url);
                LogUtil.debug("open url -> " + url);
                this.fadeInWebView();
            }
        } else {
            // echoUrl returns its argument unchanged, and its result is not used here.
            echoUrl(url);
            webView.loadUrl(url);
            LogUtil.debug("open url -> " + url);
        }
    }

    private void openService() {
        // Opens customer service through FloatWindowHelper with this activity as the context; it
        // is reached from the openService command.
        FloatWindowHelper.openCustomerService(this);
    }

    /**
     * Navigation filter used by both override signatures. Command URLs are consumed, payment-app
     * schemes are handed to other apps, and any other URL is loaded in this same WebView.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null, which is also what super returns by default on older levels, lets
            // the WebView fetch every resource itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }else{
                return null;
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // WebView calls this overload on API 24 and later. The String overload below serves
            // older levels and has no app-scheme branch.
            String url = request.getUrl().toString();
            // Only the part before the first '?' is logged, so query parameters stay out of the
            // log.
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url.split("\\?")[0]);

            // The two prefix checks send payment-app URLs to an external app through ACTION_VIEW
            // instead of loading them in the page.
            if(!url.startsWith("alipays:") && !url.startsWith("alipay")) {
                if(!url.startsWith("weixin:") && !url.startsWith("weixin")) {
                    // Command URLs are always consumed by returning true; when the shown page is
                    // on another host, the command is dropped without any action.
                    if (url.contains("suwanclient") || url.contains("okgameclient")) {
                        if (isOwnPage(view)) {
                            handleUrlCommand(url);
                        }
                        return true;
                    }

                    // Any other URL is loaded into the same WebView, and true is returned so the
                    // default navigation never runs.
                    webView.loadUrl(url);
                }else {
                    try {
                        // runOnUiThread runs the action at once when called on the UI thread,
                        // where WebView delivers this callback. An exception from startActivity
                        // therefore reaches the catch and shows the install hint.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Log.i("xqx-test", "调起微信: ");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        });
                    } catch (Exception e) {
                        ToastUtil.showToast(SdkNetActivity.this, "请下载微信");
                    }
                }
            }else{
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.i("xqx-test", "调起支付宝: ");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SdkNetActivity.this, "请下载支付宝");
                }
            }

            // Every path returns true, so WebView never navigates on its own.
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Pre-API 24 overload with the same command handling; app-scheme URLs are loaded into
            // the WebView like any other URL.
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url.split("\\?")[0]);

            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                if (isOwnPage(view)) {
                    handleUrlCommand(url);
                }
                return true;
            }

            webView.loadUrl(url);
            return true;
        }
    };

    /**
     * Decides whether commands may run, based on the URL the WebView reports. A shown page whose
     * parsed host equals pageHost passes, and one on another host fails. A null getUrl becomes the
     * string "null", whose parsed host is null, so it fails. A null pageHost always fails.
     */
    private boolean isOwnPage(WebView view) {
        String shown = String.valueOf(view.getUrl());
        //SDK 回给页面的 javascript: 回调不是另一个页面
        return pageHost != null && (shown.startsWith("javascript:") || pageHost.equals(Uri.parse(shown).getHost()));
    }

    private void handleUrlCommand(String url) {
        // Dispatches a command URL of the form scheme:method?params. Each branch takes its JSON
        // params from after the first '?'. Most branches decode them through decodeParam first,
        // while qiyuUrl, playAd and openUrl parse the raw text. JSON errors are caught and
        // printed, and the page stays open.
        if(!TextUtils.isEmpty(url)) {
            // Both separators are required; a URL lacking either one is ignored.
            if(url.contains(":") && url.contains("?")) {
                int start = url.indexOf(":") + 1;
                int end = url.indexOf("?");
                // For "suwanclient:order?{...}", start is just after the first colon and end is at
                // the '?', so method becomes "order" and the params are everything after that '?'.
                final String method = url.substring(start, end);
                switch(method) {
                    case "registerLoginCallback":
                        // Login result from the page: the fields become an SWUser, the account is
                        // saved, the user callback receives the user and the page closes, in that
                        // order. An empty payload or bad JSON only shows a toast and keeps the
                        // page open.
                        String paramsStr = url.substring(end + 1);
                        if (!TextUtils.isEmpty(paramsStr)) {
                            paramsStr = decodeParam(paramsStr);
                            Log.i("xqx-test", "parseMethodForUrl: loginCallback received");
                            try {
                                SWUser user = new SWUser();
                                JSONObject object = new JSONObject(paramsStr);
                                user.setAdult(object.optInt("adult", 0));
                                user.setAge(object.optInt("age", 0));
                                user.setUserId(object.optString("rid"));
                                String name = object.optString("username");
                                user.setUserName(name);
                                String token = object.optString("token");
                                user.setToken(token);
                                user.setTime(object.optString("time", "0"));
                                user.setIsNew(object.optString("isnew"));
                                user.setSign(object.optString("vsign"));
                                String loginType = object.optString("loginType", "0");
                                String password = object.optString("password");
                                // Login type "2" stores the phoneCode field in the secret slot.
                                // Any other type, including the default "0" when the field is
                                // absent, stores the password field.
                                String phoneCode = "2".equals(loginType) ? object.optString("phoneCode") : password;
                                SdkNetActivity.this.saveAccount(name, token, loginType, phoneCode);
                                // The callback runs before closeWithAnimation starts the fade, so
                                // the caller receives the user while the page is still visible.
                                ActivationManager.getInstance().getUserCallback().onPositive(user);
                                SdkNetActivity.this.closeWithAnimation();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(SdkNetActivity.this, "登录失败:" + e.getMessage());
                            }
                        } else {
                            ToastUtil.showToast(SdkNetActivity.this, "登录信息没有返回");
                        }
                        break;
                    case "loginCallback":
                        // Same steps as registerLoginCallback, except that clientstatus is also
                        // copied onto the user.
                        paramsStr = url.substring(end + 1);
                        if (!TextUtils.isEmpty(paramsStr)) {
                            paramsStr = decodeParam(paramsStr);
                            Log.i("xqx-test", "parseMethodForUrl: loginCallback received");
                            try {
                                SWUser user = new SWUser();
                                JSONObject object = new JSONObject(paramsStr);
                                user.setAdult(object.optInt("adult", 0));
                                user.setAge(object.optInt("age", 0));
                                user.setUserId(object.optString("rid"));
                                String name = object.optString("username");
                                user.setUserName(name);
                                String token = object.optString("token");
                                user.setToken(token);
                                user.setTime(object.optString("time", "0"));
                                user.setIsNew(object.optString("isnew"));
                                user.setSign(object.optString("vsign"));
                                user.setClientstatus(object.optString("clientstatus"));
                                String loginType = object.optString("loginType", "0");
                                String password = object.optString("password");
                                String phoneCode = "2".equals(loginType) ? object.optString("phoneCode") : password;
                                SdkNetActivity.this.saveAccount(name, token, loginType, phoneCode);
                                ActivationManager.getInstance().getUserCallback().onPositive(user);
                                SdkNetActivity.this.closeWithAnimation();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(SdkNetActivity.this, "登录失败:" + e.getMessage());
                            }
                        } else {
                            ToastUtil.showToast(SdkNetActivity.this, "登录信息没有返回");
                        }
                        break;
                    case "isNewAccountLogin":
                        // New-account notice: it stores the id and name, reports the registration
                        // and saves the account. It neither closes the page nor calls the user
                        // callback.
                        paramsStr = url.substring(end + 1);
                        if (TextUtils.isEmpty(paramsStr)) {
                            return;
                        }
                        paramsStr = decodeParam(paramsStr);
                        Log.i("xqx-test", "parseMethodForUrl: isNewAccountLogin received");
                        try {
                            JSONObject object = new JSONObject(paramsStr);
                            final String uid = object.optString("rid");
                            String usn = object.optString("username");
                            String isnew = object.optString("isnew");
                            // The user id must be written first, because registerReport, through
                            // isRegisterReported, reads it back from SpUtil to build the
                            // per-account flag.
                            SpUtil.putUserId(SdkNetActivity.this, uid);
                            SpUtil.putUsername(SdkNetActivity.this, usn);
                            SdkNetActivity.this.registerReport(SdkNetActivity.this);
                            // Only isnew equal to "1", in any letter case, also triggers the CPS
                            // register report. registerReport above runs for every account and
                            // returns early when the account was already reported.
                            if ("1".equalsIgnoreCase(isnew)) {
                                CpsPlugin.getInstance().reportRegister(SdkNetActivity.this);
                            }
                            String token = object.optString("token");
                            String loginType = object.optString("loginType", "0");
                            String password = object.optString("password");
                            String phoneCode = "2".equals(loginType) ? object.optString("phoneCode") : password;
                            SdkNetActivity.this.saveAccount(usn, token, loginType, phoneCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "copyClick":
                        // Copies the content field to the clipboard and shows toastMsg; a missing
                        // field becomes an empty string through optString.
                        paramsStr = url.substring(end + 1);
                        paramsStr = decodeParam(paramsStr);
                        Log.i("xqx-test", "parseMethodForUrl: copyClick = " + paramsStr);
                        try {
                            JSONObject object = new JSONObject(paramsStr);
                            String content = object.optString("content");
                            String toastMsg = object.optString("toastMsg");
                            copyToClipboard(content, toastMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "order":
                        // Order created by the page. cno, price and payType are required;
                        // getString throws when one is absent, so nothing is then reported or
                        // stored.
                        paramsStr = url.substring(end + 1);
                        paramsStr = decodeParam(paramsStr);
                        Log.i("xqx-test", "parseMethodForUrl: order = " + paramsStr);
                        try {
                            JSONObject object = new JSONObject(paramsStr);
                            String cno = object.getString("cno");
                            String price = object.getString("price");
                            String payType = object.getString("payType");
                            if (price.contains(".")) {
                                // The price is cut at the first '.', so "6.00" becomes "6" while
                                // "6" stays "6".
                                price = price.substring(0, price.indexOf("."));
                            }
                            SWPay swPay = ActivationManager.getInstance().getPay();
                            if (swPay != null) {
                                // The shared pay object's channel is set to the page's payType
                                // before the CPS report reads that same object.
                                swPay.setChannel(payType);
                            }
                            CpsPlugin.getInstance().reportPay(SdkNetActivity.this, swPay, cno, price, "");
                            SWPayOrderEntity order = new SWPayOrderEntity();
                            SWUser user = ActivationManager.getInstance().getUser();
                            // Without a logged-in user, the order is reported but not stored in
                            // the database.
                            if (user != null) {
                                order.setUserId(user.getUserId());
                                order.setOrderId(cno);
                                order.setPrice(price);
                                order.setPayType(payType);
                                SWDatabaseHolder.getInstance().getDao().insert(order);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "closePayCenter":
                        // An empty or missing goPaySuccess only closes the page. Otherwise cno is
                        // required: the pay callback receives it and then the page closes. If cno
                        // is missing, the JSONException is caught and the page stays open.
                        paramsStr = url.substring(end + 1);
                        paramsStr = decodeParam(paramsStr);
                        Log.i("xqx-test", "parseMethodForUrl: closePayCenter = " + paramsStr);
                        try {
                            JSONObject object = new JSONObject(paramsStr);
                            String goPaySuccess = object.optString("goPaySuccess");
                            if (TextUtils.isEmpty(goPaySuccess)) {
                                SdkNetActivity.this.closeWithAnimation();
                            } else {
                                String cno = object.getString("cno");
                                ActivationManager.getInstance().getPayCallback().onSuccess(cno);
                                SdkNetActivity.this.closeWithAnimation();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "logout":
                        // The page closes and the exit callback runs only when an exit callback is
                        // registered; without one, the command does nothing.
                        ICallback<Void> callback = ActivationManager.getInstance().getExitCallback();
                        if(callback != null) {
                            SdkNetActivity.this.closeWithAnimation();
                            callback.onPositive(null);
                        }
                        break;
                    case "qiyuUrl":
                        // The raw params, not passed through decodeParam, must be JSON with a
                        // qiyuUrl field, which is opened with ACTION_VIEW; an empty value ends the
                        // command.
                        paramsStr = url.substring(end + 1);
                        this.echoJson(paramsStr);
                        Log.i("xqx-test", "parseMethodForUrl: qiyuUrl = " + paramsStr);
                        try {
                            JSONObject object = new JSONObject(paramsStr);
                            String qiyuUrl = object.optString("qiyuUrl");
                            if (TextUtils.isEmpty(qiyuUrl)) {
                                return;
                            }

                            Uri uri = Uri.parse(qiyuUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "openUrlWithType":
                        // The decoded params are read first. When they ask for "noParse", the
                        // object is rebuilt from the raw, undecoded text, and url, type and
                        // setData are then read from it.
                        paramsStr = url.substring(end + 1);
                        String paramsStrDecode = decodeParam(paramsStr);
                        Log.i("xqx-test", "parseMethodForUrl: openUrlWithType = " + paramsStrDecode);
                        try {
                            JSONObject object = new JSONObject(paramsStrDecode);
                            String parse = object.optString("parse");
                            if("noParse".equals(parse)) {
                                //传入参数paramsStr
                                echoJson(paramsStr);
                                object = new JSONObject(paramsStr);
                            }

                            String goUrl = object.optString("url");
                            if (TextUtils.isEmpty(goUrl)) {
                                Log.i("xqx-test", "parseMethodForUrl: openUrl的url没有值");
                                return;
                            }

                            String type = object.optString("type");
                            if("wenjuan".equals(type)) {
                                // Type "wenjuan" stores true under the current user id plus
                                // "_questionnaireCache" before opening; for example, id "42" gives
                                // the key "42_questionnaireCache".
                                SpUtil.putBoolean(SdkNetActivity.this, SpUtil.getUserId(SdkNetActivity.this) + "_questionnaireCache", true);
                            }

                            LogUtil.debug(goUrl);
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String setData = object.optString("setData");
                                // Both branches start an ACTION_VIEW intent carrying goUrl as its
                                // data; an ActivityNotFoundException from either branch is
                                // ignored.
                                if ("true".equals(setData)) { //设置data的地址传值
                                    intent.setData(Uri.parse(goUrl));
                                    startActivity(intent);
                                } else { //url以参数的形式传值
                                    Uri uri = Uri.parse(goUrl);
                                    intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            } catch (ActivityNotFoundException ee) {
                                //没有可打开的应用时忽略
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "sdkFinish":
                        // Accepted, but takes no action.
                        break;
                    case "close":
                        closeWithAnimation();
                        break;
                    case "openQQ":
                        paramsStr = url.substring(end + 1);
                        // The decoded params must hold qqUrl. When no app can open it, a toast
                        // appears only if the URL contains "mqqwpa"; otherwise the failure passes
                        // silently.
                        String qqParams = decodeParam(paramsStr);
                        Log.i("xqx-test", "parseMethodForUrl: openQQ = " + paramsStr);
                        try {
                            JSONObject object = new JSONObject(qqParams);
                            String qqUrl = object.optString("qqUrl");
                            if (TextUtils.isEmpty(qqUrl)) {
                                return;
                            }
                            try {
                                Uri uri = Uri.parse(qqUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                if (qqUrl.contains("mqqwpa")) {
                                    ToastUtil.showToast(SdkNetActivity.this, "请检查设备是否安装了手机QQ");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "joinQQGroup":
                        // Stores true under the current user id plus "_qqGroupKeyCache", then
                        // hands the opening over to the application's dispatcher.
                        SpUtil.putBoolean(SdkNetActivity.this, SpUtil.getUserId(SdkNetActivity.this) + "_qqGroupKeyCache", true);
                        SWApplication.sdkDispatcher.openQQService(SdkNetActivity.this);
                        break;
                    case "playAd":
                        paramsStr = url.substring(end + 1);
                        this.echoJson(paramsStr);
                        Log.i("xqx-test", "parseMethodForUrl: playAd = " + paramsStr);
                        try {
                            JSONObject object = new JSONObject(paramsStr);
                            // Raw params are used here. The placementId is kept in the field, and
                            // an empty one shows a toast instead of playing; results come back
                            // through adCallback as javascript calls.
                            this.placementId = object.optString("placementId");
                            if (TextUtils.isEmpty(this.placementId)) {
                                Log.i("xqx-test", "parseMethodForUrl: playAd 的 placementId 没有值");
                                ToastUtil.showToast(SdkNetActivity.this , "广告位id没有值，请联系技术确认");
                                return;
                            }
                            SWOutSdk.getInstance().playAd(this ,this.placementId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "openService":
                        this.openService();
                        break;
                    case "openUrl":
                        // Raw params with a url field, opened through ACTION_VIEW. When no handler
                        // exists, a toast appears only for the scheme checked below, and other
                        // failures are silent.
                        paramsStr = url.substring(end + 1);
                        this.echoJson(paramsStr);
                        Log.i("xqx-test", "parseMethodForUrl: openUrl = " + paramsStr);
                        try {
                            JSONObject object = new JSONObject(paramsStr);
                            String goUrl = object.optString("url");
                            if (TextUtils.isEmpty(goUrl)) {
                                Log.i("xqx-test", "parseMethodForUrl: openUrl的url没有值");
                                return;
                            }

                            LogUtil.debug(goUrl);
                            try {
                                Uri uri = Uri.parse(goUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ee) {
                                if (goUrl.startsWith("alipays:")) { //支付宝
                                    ToastUtil.showToast(SdkNetActivity.this , "请检查设备是否安装了支付宝应用");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Unknown method names are logged as errors and otherwise ignored.
                        Log.e("调用无效的方法名=", method);
                        break;
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before setContentView, which requestWindowFeature requires. The
        // content view is created before setupWebView because that method needs webView.
        super.onCreate(savedInstanceState);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        h5WebView = new H5WebView(this);
        setContentView(h5WebView);

        webView = h5WebView.webView;
        setupWebView();

        //注册广告回调
        String sdkName = AppInfo.getMetaDataValue(this, "SW_AD_SDK");
        // Ad results are routed here only when the SW_AD_SDK meta-data names the SWTopOnAdImp
        // class. A loaded plugin receives the callback through its own setter; otherwise the
        // callback goes to SWOutSdk. Any other meta-data value registers nothing.
        if(!TextUtils.isEmpty(sdkName)) {
            if("com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp".equals(sdkName)) {
                AdPlugin adPlugin = AdPluginLoader.getAdPlugin();
                if(adPlugin != null) {
                    ((SWTopOnAdImp) adPlugin).setSdkNetActivityAdCallback(adCallback);
                }else {
                    SWOutSdk.getInstance().setAdCallback(adCallback);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in the WebView history when possible and
        // otherwise does nothing, so the activity is closed by the page's commands rather than by
        // Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded so PermissionHelper can act on requests made from this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理权限读取结果
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Only calls super; there is no extra resume work.
        super.onResume();
    }

    private String echoUrl(String url) {
        // Returns its argument unchanged.
        return url;
    }

    private String echoJson(String json) {
        // Returns its argument unchanged.
        return json;
    }

    private String decodeParam(String paramsStr) {
        // Returns the text URL-decoded as UTF-8: for example, "%7B%22a%22%3A1%7D" becomes {"a":1},
        // and '+' becomes a space. Text that already holds a "url": key is returned raw, so the
        // URL inside keeps its encoding. If UTF-8 is unsupported, the input comes back unchanged.
        String paramsStrDecode = paramsStr;
        try {
            if(paramsStr.contains("\"url\":")){ //放行不用再decode了直接转换
                paramsStrDecode = paramsStr;
            }else {
                paramsStrDecode = URLDecoder.decode(paramsStr, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return paramsStrDecode;
    }

    /**
     * 复制内容到剪贴板并提示
     */
    private void copyToClipboard(String content, String toastMsg) {
        //获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //创建[ClipData]，并设置到剪贴板
        ClipData clipData = ClipData.newPlainText("text", content);
        // Sets the content as plain text with the fixed label "text", replacing the current clip,
        // then shows toastMsg through ToastUtil.
        clipboard.setPrimaryClip(clipData);
        ToastUtil.showToast(SdkNetActivity.this, toastMsg);
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        // Local time formatted as year-month-day, then 24-hour hour:minute:second; saveAccount
        // stores it in each saved account's time field.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    private void fadeInWebView() {
        // Paired with setAlpha(0) in setupWebView, it raises the root view from transparent to
        // opaque over 800 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.h5WebView, "alpha", new float[]{0.0F, 1.0F});
        animator.setDuration(800L);
        animator.start();
    }

    public static void launch(Activity activity, int pageType, Bundle extras) {
        // The values go into static fields rather than the intent, so they must be set before
        // startActivity; a second launch before the first page is built overwrites them.
        SdkNetActivity.extras = extras;
        SdkNetActivity.pageType = pageType;
        Intent intent = new Intent(activity, SdkNetActivity.class);
        activity.startActivity(intent);
        // The enter animation is looked up by resource name; an exit animation of 0 means none.
        activity.overridePendingTransition(ResourceUtil.getAnimId(activity, "sw_alpha_show_enter"), 0);
    }

    private boolean isRegisterReported(Context context){

        // True only when the stored flag equals the current gameId, adId and userId joined
        // together; for example, "g1", "a2" and "u3" give "g1a2u3". A blank joined value counts as
        // not reported.
        String registerReportFlag = ActivationFlagUtil.getRegisterReportFlag(context);

        String userId = SpUtil.getUserId(context);
        String registerReportFlagNow = String.format("%s%s%s", AppInfo.getGameId(context), AppInfo.getSwAdId(context), userId);
        boolean isReported = false;
        if(registerReportFlagNow != null && !"".equals(registerReportFlagNow.trim())){
            isReported = registerReportFlagNow.equals(registerReportFlag);
        }else {
            isReported = false;
        }
        return isReported;

    }

    private String buildUserCenterUrl(String params) {
        // Starts from the default URL or the UserCenterUrl extra, then lets the NetParams from
        // ActivationManager override it. With no role yet, the normal center URL is used; with a
        // role, the center URL is used when CPS is ready, and the normal one otherwise. A
        // candidate is used only if it is non-empty and starts with "http".
        String url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swUserCenter&param=%s", params);
        if(extras != null) {
            url = String.format("%s&param=%s", extras.getString("UserCenterUrl"), params);
        }
        NetParams netParamsReturnData = ActivationManager.getInstance().getNetParams();  //返回的normalCenter和centerUrl的信息
        if(netParamsReturnData != null){
            LogUtil.debug("netParamsReturnData != null");
            LogUtil.debug("netParamsReturnData = " + netParamsReturnData.toString());
            if(ActivationManager.getInstance().getRoleEntity() == null) {
                LogUtil.debug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() == null");
                if(!TextUtils.isEmpty(netParamsReturnData.getNormalCenterUrl()) && netParamsReturnData.getNormalCenterUrl().startsWith("http")) {
                    url = String.format("%s&param=%s", netParamsReturnData.getNormalCenterUrl(), params);
                }
            } else {
                LogUtil.debug("RuntimeCacheHelper.getInstance().getLoginRoleInfo() != null");
                LogUtil.debug("RuntimeCacheHelper.getInstance().isRebateStatus() = " + ActivationManager.getInstance().isRebateOpen());
                if(ActivationManager.getInstance().isCpsReady()) {
                    if(!TextUtils.isEmpty(netParamsReturnData.getCenterUrl()) && netParamsReturnData.getCenterUrl().startsWith("http")) {
                        url = String.format("%s&param=%s", netParamsReturnData.getCenterUrl(), params);
                    }
                } else {
                    if(!TextUtils.isEmpty(netParamsReturnData.getNormalCenterUrl()) && netParamsReturnData.getNormalCenterUrl().startsWith("http")) {
                        url = String.format("%s&param=%s", netParamsReturnData.getNormalCenterUrl(), params);
                    }
                }
            }
        }
        return url;
    }

    private void registerReport(Activity activity) {
        // Prefers the application-wide context and falls back to the activity's application
        // context; when neither is available, the method returns. It skips the request when this
        // account's flag already matches.
        Context context = SWApplication.context;
        if(context == null) {
            if(activity == null) {
                return;
            }
            context = activity.getApplicationContext();
        }

        LogUtil.debug("registerReport is called");
        Log.d("xqx-test", "registerReport is called");

        if(this.isRegisterReported(context)) {
            LogUtil.debug("this account had registerReport");
            Log.d("xqx-test", "this account had registerReport");
            return;
        }
        Context appContext = context;
        RequestClient.requestWithLoading(new RegisterReportTask(context), new ICallback<String>() {
            public void onPositive(String datas) {
                LogUtil.debug("registerReport successfully");
                Log.d("xqx-test", "registerReport successfully");
                // The flag is saved only on success, so a failed report is attempted again the
                // next time a new-account notice arrives.
                ActivationFlagUtil.saveRegisterReportFlag(appContext);
            }

            public void onNegative(Bundle params) {
                LogUtil.debug("registerReport failed:" + params.toString());
                Log.d("xqx-test", "registerReport failed:" + params.toString());
            }
        }, false);
    }

    private void closeWithAnimation() {
        // Marks the SDK page as no longer showing before the 50 ms fade, then finishes the
        // activity from the animation's end callback.
        ActivationManager.getInstance().setSdkPageShowing(false);
        ObjectAnimator animator = ObjectAnimator.ofFloat(h5WebView, "alpha", new float[]{1, 0f});
        animator.setDuration(50);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    /*保存每次登录的账号信息*/
    private void saveAccount(String username, String token, String type, String password) {
        // Keeps a JSON array of accounts under this key. The entry with a matching username gets
        // autoLogin "true", the new token and time, and the secret under phoneCode for type "2" or
        // under password otherwise. Every other entry gets autoLogin "false": for example, [A, B]
        // with a login as B leaves A false and B true.
        String spUserKey = "SW_saving_accounts";
        String saveList = SpUtil.getString(this, spUserKey);
        if(!TextUtils.isEmpty(saveList)) {
            try {
                JSONArray accounts = new JSONArray(saveList);
                JSONArray newAccounts = new JSONArray();
                boolean found = false;
                for(int i = 0; i < accounts.length(); ++i) {
                    JSONObject obj = (JSONObject)accounts.get(i);
                    if(obj.optString("username").equals(username)) {
                        found = true;
                        obj.put("autoLogin", "true");
                        obj.put("token", token);
                        obj.put("time", this.getCurrentTime());
                        if("2".equals(type)) {
                            obj.put("phoneCode", password);
                        } else {
                            obj.put("password", password);
                        }
                    } else {
                        obj.put("autoLogin", "false");
                    }

                    newAccounts.put(obj);
                }

                // A username not yet in the list is appended with autoLogin "true" and the same
                // secret under both password and phoneCode; JSONObject.quote turns each value into
                // an escaped JSON string.
                if(!found) {
                    String jsonStr = String.format("{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\",\"password\":%s,\"phoneCode\":%s}", JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(type), this.getCurrentTime(), JSONObject.quote(password), JSONObject.quote(password));
                    newAccounts.put(new JSONObject(jsonStr));
                }

                SpUtil.putString(this, spUserKey, newAccounts.toString());
                LogUtil.debug("=================================================================");
                LogUtil.debug("saved accounts: " + newAccounts.length());
                LogUtil.debug("=================================================================");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no saved list yet, a one-entry array is written directly.
            String jsonStr = String.format("[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\",\"password\":%s,\"phoneCode\":%s}]", JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(type), this.getCurrentTime(), JSONObject.quote(password), JSONObject.quote(password));
            SpUtil.putString(this, spUserKey, jsonStr);
            LogUtil.debug("saved accounts: 1");
        }

    }

    public void sendAdCallback(String type, String adDisplay, String placementId) {
        // Delivers an ad event to the page by calling its adCallback function with a JSON object,
        // such as {"type":"onAdLoaded","addisplay":"1","placementId":"p1"}.
        if (webView != null) {
            String jsonData = "{\"type\":\"" + type + "\",\"addisplay\":\"" + adDisplay + "\",\"placementId\":\"" + placementId + "\"}";
            webView.loadUrl("javascript:adCallback("+jsonData+")");
        }
    }
    /**
     * Maps each ad event to sendAdCallback: addisplay is "1" for loaded, reward and play end, and
     * "0" for failed, play start, closed and clicked. The failed event's error text is not
     * forwarded to the page.
     */
    private IAdCallback adCallback = new AdCallbackAdapter() {
        @Override
        public void onAdLoaded(String placementId) {
            sendAdCallback("onAdLoaded", "1" ,placementId);
        }

        @Override
        public void onAdReward(String placementId) {
            sendAdCallback("onAdReward", "1" ,placementId);
        }

        @Override
        public void onAdFailed(String placementId, String errorInfo) {
            sendAdCallback("onAdFailed", "0" ,placementId);
        }

        @Override
        public void onAdPlayStart(String placementId) {
            sendAdCallback("onAdPlayStart", "0" ,placementId);
        }

        @Override
        public void onAdPlayEnd(String placementId) {
            sendAdCallback("onAdPlayEnd", "1" ,placementId);
        }

        @Override
        public void onAdClosed(String placementId) {
            sendAdCallback("onAdClosed", "0" ,placementId);
        }

        @Override
        public void onAdClicked(String placementId) {
            sendAdCallback("onAdClicked", "0" ,placementId);
        }
    };
}
