/*
 * Shows the H5 login page full screen in a WebView and acts on bridge URLs that the page navigates
 * to. The WebViewClient built in the constructor catches URLs containing "suwanclient" and, only
 * while the current page has the login page's scheme and host, hands them to handleUrl. handleUrl
 * takes the method name between the first ':' and the first '?' and the URL-encoded JSON after the
 * '?'. Login results become an SWUser for the activation callback and are remembered in a
 * saved-accounts list in preferences; new-account logins are also reported once per game,
 * sub-package and user. sdkFinish sets sdkFinished, after which unread messages are pushed into
 * the page at once and on every resume.
 */
package com.alrerix.clogic.in.h5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader;
import com.alrerix.clogic.in.helper.plugin.cps.CpsPlugin;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.core.register.RegisterReportRequest;
import com.alrerix.package_.util.ActivateLoginFlagUtil;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.PreferenceUtil;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.package_.web.WebLayout;
import com.alrerix.internal.request.PayInfoRequest;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.PermissionHelper;
import com.alrerix.ysdk.http.RequestClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    /**
     * Base URL of the first page load, and the source of the scheme and host that isLoginPage
     * compares against; its path plays no part in that check.
     */
    private static final String LOGIN_PAGE_URL = "https://sdk-h5.game.example/h5/index.html";

    public WebLayout contentView;
    public WebView webView;
    /**
     * Set only by the sdkFinish bridge call; onResume pushes unread messages only once it is true.
     */
    public boolean sdkFinished;
    public WebViewClient webViewClient;

    public LoginActivity() {
        sdkFinished = false ;
        // Built in the constructor so that setupWebView can attach it before the first load.
        this.webViewClient = new WebViewClient() {

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
                // Bridge URLs are acted on only while the current page has the login page's scheme
                // and host; elsewhere returning true drops them. After dispatching, returning
                // true keeps the WebView from loading the bridge URL itself.
                if (url.contains("suwanclient")) {
                    if (!isLoginPage(view)) {
                        return true;
                    }
                    LoginActivity.dispatchUrl(LoginActivity.this, url);
                    return true;
                }
                // Every other URL is loaded into this same WebView, and true is returned so the
                // system does not handle it as well.
                view.loadUrl(url);
                return true;
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
                if (url.contains("suwanclient")) {
                    if (!isLoginPage(webView)) {
                        return true;
                    }
                    LoginActivity.dispatchUrl(LoginActivity.this, url);
                    return true;
                }
                webView.loadUrl(url);
                return true;
            }

            @Override // android.webkit.WebViewClient
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Returning null lets the WebView fetch every resource normally.
                return null;
            }
        };
    }

    public static void dispatchUrl(LoginActivity loginActivity, final String str) {
        loginActivity.handleUrl(str);
    }

    private boolean isLoginPage(WebView view) {
        String current = view.getUrl();
        if (current == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri login = Uri.parse(LOGIN_PAGE_URL);
        return login.getScheme().equalsIgnoreCase(page.getScheme())
                && login.getHost().equalsIgnoreCase(page.getHost());
    }

    public final void sendUnreadMessages(){
        String userScopedValue = PreferenceUtil.getUserScopedValue(this) ;
        Log.i("xqx-test", "获取未读信息 ： getUnreadMessageAndSendToH5Sdk: " + userScopedValue);
        if (!TextUtils.isEmpty(userScopedValue)) {

            // The stored value is pasted unquoted as the JavaScript argument, so it must already
            // be a valid expression such as a JSON literal. An empty or null value sends nothing.
            webView.loadUrl("javascript:getUnreadMessages(" + userScopedValue + ")");
        }
    }

    public final String currentTime(){
        // A new formatter on each call, using the device's default time zone; the result is the
        // local timestamp stored as a saved account's time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public final void setupWebView() {
        WebSettings settings = this.webView.getSettings();
        // 设置默认字符编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(true);
        // The fixed string replaces the default user agent entirely rather than being appended to
        // it.
        settings.setUserAgentString("h5-suwan");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setDomStorageEnabled(false);
        // With no cache and no DOM storage, every load comes from the network and the page gets no
        // localStorage.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Returning false leaves alerts to the WebView's default handling.
                return false;
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        // The output of buildParams() is appended as is, without URL encoding, after "param=".
        stringBuilder.append(LOGIN_PAGE_URL + "?type=swLogin&param=");
        stringBuilder.append(ActivationManager.getInstance().buildParams());
        String url = stringBuilder.toString();
        webView.loadUrl(url);
        Logger.logDebug("open url -> " + url);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestFeature must come before setContentView or Android throws. webView must also be
        // taken from the layout before setupWebView uses it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.contentView = new WebLayout(this);
        setContentView(this.contentView);
        this.webView = this.contentView.webView;
        setupWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches the default handling. All other keys pass
        // through.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards each result so PermissionHelper can complete requests started from this
        // activity.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Before sdkFinish the page has not signalled it is ready, so nothing is injected on
        // resume.
        if( sdkFinished){
            sendUnreadMessages();
        }
    }

    public final void showCustomerService() {
        // The customer-service window opens on either outcome; only the total-pay value passed to
        // it differs.
        RequestClient.requestWithLoading(new PayInfoRequest(this), new ICallback<String>() {

            @Override
            public void onNegative(Bundle bundle) {
                // A failed request opens the window with total pay "0".
                SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(LoginActivity.this, "0");
            }

            @Override
            public void onPositive(String dataStr) {
                String totalPay;
                try {
                    // A missing "totalpay" key yields an empty string, not "0"; only a reply that
                    // fails to parse as JSON falls back to "0".
                    totalPay = new JSONObject(dataStr).optString("totalpay");
                } catch (JSONException e) {
                    e.printStackTrace();
                    totalPay = "0";
                }
                SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(LoginActivity.this, totalPay);
            }
        });
    }

    public final void handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // For example, "suwanclient:close?" gives the method name "close". A URL lacking ':' or
        // '?' is ignored.
        if (!url.contains(":") || !url.contains("?")) {
            return;
        }
        int queryStart = url.indexOf("?");
        String methodName = url.substring(url.indexOf(":") + 1, queryStart);
        switch (methodName) {
            case "registerLoginCallback":
            case "loginCallback": {
                // The payload is everything after the first '?', taken whole as URL-encoded JSON
                // rather than as name=value pairs.
                String payload = url.substring(queryStart + 1);
                if (TextUtils.isEmpty(payload)) {
                    ToastUtil.showToast(this, "登录信息没有返回");
                    return;
                }
                String json = decodeUrlParam(payload);
                Log.i("xqx-test", "parseMethodForUrl: loginCallback");
                try {
                    SWUser user = new SWUser();
                    JSONObject jSONObject = new JSONObject(json);
                    // Missing fields fall back to adult 0, age 0 and time "0"; an age that is no
                    // number also gives 0.
                    user.setAdult(jSONObject.optInt("adult", 0));
                    user.setAge(jSONObject.optInt("age", 0));
                    user.setUserId(jSONObject.optString("rid"));
                    String username = jSONObject.optString("username");
                    user.setUserName(username);
                    String token = jSONObject.optString("token");
                    user.setToken(token);
                    user.setTime(jSONObject.optString("time", "0"));
                    user.setIsNew(jSONObject.optString("isnew"));
                    user.setSign(jSONObject.optString("vsign"));
                    saveAccount(username, token, jSONObject.optString("loginType", "0"));
                    // The user callback runs before the fade starts, and the activity finishes
                    // only when the fade ends.
                    ActivationManager.getInstance().getUserCallback().onPositive(user);
                    closeWithFade();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this, "登录失败:" + e.getMessage());
                }
                break;
            }
            case "logout": {
                ICallback<Void> logoutCallback = ActivationManager.getInstance().getExitCallback();
                if (logoutCallback != null) {
                    // Without an exit callback, logout is ignored and the page stays open. The
                    // fade starts before the callback runs, but finish comes only when the
                    // animation ends.
                    closeWithFade();
                    logoutCallback.onPositive(null);
                }
                break;
            }
            case "sdkFinish":
                // The flag is set before sendUnreadMessages runs, so the next onResume also pushes
                // messages.
                this.sdkFinished = true;
                sendUnreadMessages();
                break;
            case "close":
                closeWithFade();
                break;
            case "isNewAccountLogin":
                handleNewAccountLogin(url, queryStart);
                break;
            case "copyClick": {
                // An empty payload decodes to an empty string, which fails to parse and is only
                // logged.
                String json = decodeUrlParam(url.substring(queryStart + 1));
                Log.i("xqx-test", "parseMethodForUrl: copyClick = " + json);
                try {
                    JSONObject jSONObject = new JSONObject(json);
                    copyToClipboard(jSONObject.optString("content"), jSONObject.optString("toastMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case "openService":
                showCustomerService();
                break;
            default:
                // Unknown method names are logged and otherwise ignored.
                Log.e("调用无效的方法名=", methodName);
                break;
        }
    }

    public final String decodeUrlParam(String str) {
        try {

            // Decodes %XX escapes and turns '+' into a space, so "a%20b+c" becomes "a b c". If
            // UTF-8 is not supported, the input is returned unchanged.
            str = URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return str;
    }

    /**
     * queryStart is the index of the first '?' in url; the JSON payload follows it.
     */
    public final void handleNewAccountLogin(String url, int queryStart) {
        // Unlike loginCallback, an empty payload returns silently, with no toast.
        String payload = url.substring(queryStart + 1);
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        String json = decodeUrlParam(payload);
        Log.i("xqx-test", "parseMethodForUrl: isNewAccountLogin");
        try {
            JSONObject jSONObject = new JSONObject(json);
            String userId = jSONObject.optString("rid");
            String username = jSONObject.optString("username");
            String isNew = jSONObject.optString("isnew");
            // The user id is stored before registerReport runs, because isAccountRegistered builds
            // its key from the stored user id.
            PreferenceUtil.setUserId(this, userId);
            PreferenceUtil.setUsername(this, username);
            registerReport(this);
            // The CPS register report goes out only when isnew is "1". registerReport itself runs
            // for every account and relies on its own flag to report once.
            if ("1".equalsIgnoreCase(isNew)) {
                CpsPlugin.getInstance().reportRegister(this);
            }
            // The account is saved right away, without waiting for the register report request.
            saveAccount(username, jSONObject.optString("token"), jSONObject.optString("loginType", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a JSON array under "SW_saving_accounts" in which only the latest login has autoLogin
     * "true". Example: stored [A, B] and a login as B gives [A false, B true with new token and
     * time]. A later login as C gives [A false, B false, C true], with C appended at the end.
     */
    public final void saveAccount(String username, String token, String loginType) {
        String saveList = PreferenceUtil.getString(this, "SW_saving_accounts");
        if (!TextUtils.isEmpty(saveList)) {
            try {
                JSONArray accounts = new JSONArray(saveList);
                JSONArray newAccounts = new JSONArray();
                boolean found = false;
                for (int i = 0; i < accounts.length(); i++) {
                    JSONObject account = (JSONObject) accounts.get(i);
                    // Every entry whose username matches is refreshed, so duplicates are kept. An
                    // existing entry keeps its original loginType.
                    if (account.optString("username").equals(username)) {
                        found = true;
                        account.put("autoLogin", "true");
                        account.put("token", token);
                        account.put("time", currentTime());
                    } else {
                        account.put("autoLogin", "false");
                    }
                    newAccounts.put(account);
                }
                if (!found) {

                    JSONObject newAccount = new JSONObject();
                    newAccount.put("username", username);
                    newAccount.put("token", token);
                    newAccount.put("autoLogin", "true");
                    newAccount.put("loginType", loginType);
                    newAccount.put("time", currentTime());
                    newAccounts.put(newAccount);
                }
                PreferenceUtil.putString(this, "SW_saving_accounts", newAccounts.toString());
                Logger.logDebug("=================================================================");
                Logger.logDebug("saved accounts: " + newAccounts.length());
                Logger.logDebug("=================================================================");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        } else {
            // With no stored list, a one-element array holding just this account is written.
            try {
                JSONObject newAccount = new JSONObject();
                newAccount.put("username", username);
                newAccount.put("token", token);
                newAccount.put("autoLogin", "true");
                newAccount.put("loginType", loginType);
                newAccount.put("time", currentTime());
                PreferenceUtil.putString(this, "SW_saving_accounts", new JSONArray().put(newAccount).toString());
                Logger.logDebug("saved accounts: 1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void registerReport(Activity activity) {
        final Context context;
        // The application-wide context is preferred; the activity's application context is the
        // fallback, and with neither the report is skipped.
        Context sdkContext = SWApplication.context;
        if (sdkContext != null) {
            context = sdkContext ;
        } else if (activity != null) {
            context = activity.getApplicationContext();
        } else {
            return;
        }
        Logger.logDebug("registerReport is called");
        Log.d("xqx-test","registerReport is called");
        // Skips the request when the stored flag already matches this game, sub-package and user.
        if (isAccountRegistered(context)) {
            Logger.logDebug("this account had registerReport");
            Log.d("xqx-test","this account had registerReport");
            return;
        }
        RequestClient.requestWithLoading(
                new RegisterReportRequest(context),
                new ICallback<String>() {
            @Override
            public void onPositive(String dataStr) {
                Logger.logDebug("registerReport successfully");
                Log.d("xqx-test","registerReport successfully");
                // The flag is saved only on success, so a failed report is tried again on the next
                // new-account login.
                ActivateLoginFlagUtil.saveRegisterReportFlag(context);
            }

            @Override
            public void onNegative(Bundle bundle) {
                Logger.logDebug("registerReport failed:" + bundle.toString());
                Log.d("xqx-test","registerReport failed:" + bundle.toString());
            }
        },false);
    }

    public final boolean isAccountRegistered(Context context) {
        String registerReportFlag = ActivateLoginFlagUtil.getRegisterReportFlag(context) ;
        String userId = PreferenceUtil.getUserId(context);
        // The key is gameId, sub-package id and user id joined without separators: "12", "7" and
        // "u1" give "127u1". A change in any part no longer matches the flag, so a new report goes
        // out.
        String format = String.format("%s%s%s", MetaDataReader.getGameId(context), MetaDataReader.getSwAdId(context), userId);
        // A blank key counts as not registered, so the report is attempted.
        if (format == null || "".equals(format.trim().toString())) {
            return false;
        }
        return format.equals(registerReportFlag);
    }

    public final void copyToClipboard(String content, String toastMsg) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtil.showToast(this, toastMsg);
    }

    public final void closeWithFade() {
        // Fades the whole layout from opaque to transparent over 50 ms and calls finish only when
        // the animation ends, so code running after closeWithFade still sees a live activity.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.contentView, "alpha", 1.0f, 0.0f);
        fadeOut.setDuration(50L);
        fadeOut.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                LoginActivity.this.finish();
            }
        });
        fadeOut.start();
    }
}
