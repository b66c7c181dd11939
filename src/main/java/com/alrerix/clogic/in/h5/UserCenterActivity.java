/*
 * Shows a full-screen web page for the user center and turns special navigation URLs from that
 * page into native actions. onCreate builds the H5WebView layout, and initWebView sets up the
 * WebView and loads the portal page with the activation parameters. The WebViewClient catches each
 * navigation and sends URLs containing the bridge marker to dispatchMethod, but only when the page
 * on screen is on the https portal host. dispatchMethod takes the method name between the first
 * colon and the first question mark and runs a login, logout, copy, close, customer-service or
 * dialog-state action; the login paths store the account list and pass an SWUser to the activation
 * manager's user callback before fadeOutAndFinish closes the screen. The page sets the flags
 * sdkFinished and agreeDialogOpen through dispatchMethod, and onResume and onKeyDown read them.
 */
package com.alrerix.clogic.in.h5;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import com.alrerix.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.clogic.in.widget.dialog.InfoDialog;
import com.alrerix.clogic.in.widget.h5web.H5WebView;
import com.alrerix.internal.request.PayInfoRequest;
import com.alrerix.package_.util.PreferenceUtil;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.PermissionHelper;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.http.RequestClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends Activity {

    /**
     * Host that the page on screen must have, together with the https scheme, before bridge URLs
     * are dispatched; isPortalPage compares it without regard to case.
     */
    private static final String PORTAL_HOST = "h5.sdk-vendor.example";

    public WebView webView;

    /**
     * Set by the page's sdkFinish call and never reset in this class; once it is true, every
     * onResume pushes the unread messages to the page again.
     */
    public boolean sdkFinished = false;

    /**
     * True between the page's openAgreeDialog and closeAgreeDialog calls; while it is true,
     * onKeyDown swallows the back key.
     */
    public boolean agreeDialogOpen = false;

    /**
     * Root view built in onCreate; webView is taken from it, and fadeOutAndFinish animates its
     * alpha before finishing.
     */
    public H5WebView webLayout;

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null lets the WebView fetch every resource itself.
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // only the part before the query is logged, the query may carry login tokens
            Log.i("h5-test","shouldOverrideUrlLoading: " + url.split("\\?")[0]);
            if (url.contains("suwanclient")) {
                // Bridge calls are run only while the page on screen is the https portal host.
                // Either way the override returns true, so the WebView never loads the bridge URL.
                if (isPortalPage(view)) {
                    dispatchMethod(url);
                }
                return true;
            } else {
                // Any other URL is loaded in this same WebView instead of being handed to another
                // app, and returning true stops the original navigation, so the page opens only
                // through this loadUrl call.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("h5-test","shouldOverrideUrlLoading: " + url.split("\\?")[0]);
            if (url.contains("suwanclient")) {
                if (isPortalPage(view)) {
                    dispatchMethod(url);
                }
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }
    };

    /**
     * Checks the URL of the page that is loaded now, not the bridge URL being clicked; an https
     * URL on the portal host passes, while a null URL, an http URL or any other host fails.
     */
    private boolean isPortalPage(WebView view) {
        String current = view.getUrl();
        if (current == null) {
            return false;
        }
        Uri uri = Uri.parse(current);
        return "https".equalsIgnoreCase(uri.getScheme()) && PORTAL_HOST.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Reads a stored user-scoped value and pastes it unchanged as the argument of the page's
     * getUnreadMessages function, so the value must already be a valid JavaScript expression such
     * as a JSON literal; a null or empty value sends nothing.
     */
    public final void notifyUnreadMessages() {
        String msgs = PreferenceUtil.getUserScopedValue(this);
        Log.i("h5-test", "获取未读信息 ： getUnreadMessageAndSendToH5Sdk: " + msgs);
        if (TextUtils.isEmpty(msgs)) {
            return;
        }
        webView.loadUrl("javascript:getUnreadMessages(" + msgs + ")");
    }

    /**
     * Formats the present moment with the pattern yyyy-MM-dd HH:mm:ss in the device's default time
     * zone; saveAccount stores it as the login time, and a new formatter is built on each call.
     */
    public final String currentTime() {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dfs.format(new Date(System.currentTimeMillis()));
    }

    public final void initWebView() {
        // All settings are applied before the first load: JavaScript is on because the page
        // reaches this class through navigations, there is no zoom, DOM storage is off, and
        // LOAD_NO_CACHE makes each open fetch the page fresh.
        WebSettings setting = webView.getSettings();
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setJavaScriptCanOpenWindowsAutomatically(false);
        setting.setJavaScriptEnabled(true);
        setting.setUserAgentString("h5-suwan");
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);

        setting.setMediaPlaybackRequiresUserGesture(false);
        setting.setUseWideViewPort(false);
        setting.setLoadWithOverviewMode(false);
        setting.setDomStorageEnabled(false);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(webViewClient);
        // Returning false from onJsAlert leaves page alerts to the WebView's default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });

        // The activation parameters are placed through %s into the param query value exactly as
        // built, and the full URL, parameters included, is written to the debug log below.
        String params = ActivationManager.getInstance().buildParams();
        String url = String.format("https://h5.sdk-vendor.example/portal/index.html?type=swUserCenter&param=%s", params);
        if (!AppInfo.isDebug(this)) {
            url = String.format("https://h5.sdk-vendor.example/portal/index.html?type=swUserCenter&param=%s", params);
        }
        webView.loadUrl(url);
        LogUtil.debug("open url -> " + url);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, because the platform throws once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webLayout = new H5WebView(this);
        setContentView(webLayout);
        webView = webLayout.webView;
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the agreement dialog is open, the back key is consumed so the activity stays open;
        // other keys, and back at any other time, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && agreeDialogOpen) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to PermissionHelper so that the callback given to requestPermission
        // on the registerLoginCallback path gets called.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is pushed until the page has called sdkFinish, so returning to this screen
        // refreshes unread messages only after the page has reported that it is done.
        if (sdkFinished) {
            notifyUnreadMessages();
        }

    }

    /**
     * A logged-in user gets a pay-info request with a loading indicator, and its totalpay value is
     * passed to the customer service window.
     */
    public final void openCustomerService() {
        if (ActivationManager.getInstance().getUser() != null) {
            RequestClient.requestWithLoading(new PayInfoRequest(this), new ICallback<String>() {
                @Override
                public void onPositive(String data) {
                    String total = "0";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // org.json's optString gives an empty string when totalpay is missing, so
                        // total becomes empty rather than "0"; only a parse error keeps the
                        // default "0".
                        total = jsonObject.optString("totalpay");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(UserCenterActivity.this, total);
                }

                @Override
                public void onNegative(Bundle data) {
                    // When the request fails, the window still opens, with a total of "0".
                    SWQiYuImpLoader.getTargetSdk().showCustomerServiceWindow(UserCenterActivity.this, "0");
                }
            });
        } else {
            // Without a login, only a toast is shown and the customer service window is not opened.
            ToastUtil.showToast(this, "账号已退出，请重新登录游戏");
        }
    }

    /**
     * 分发H5的方法到执行的代码
     */
    public final void dispatchMethod(String url) {
        // The expected form is marker, colon, method name, question mark, then an optional
        // URL-encoded JSON payload; for "suwanclient:copyClick?x" the colon is at index 11, so the
        // name is "copyClick" and the payload is "x".
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL without both a colon and a question mark is ignored, so even calls without data,
        // such as close, must end with "?".
        if (url.contains(":") && url.contains("?")) {
            int start = url.indexOf(":") + 1;
            int end = url.indexOf("?");
            String methodName = url.substring(start, end);
            switch (methodName) {
                case "openAgreeDialog":
                    agreeDialogOpen = true;

                    break;

                case "closeAgreeDialog":
                    agreeDialogOpen = false;

                    break;
                case "sdkFinish":
                    sdkFinished = true;
                    notifyUnreadMessages();

                    break;
                case "openService":
                    openCustomerService();
                    break;
                case "copyClick":
                    // Everything after the first question mark is URL-decoded and parsed as a JSON
                    // object; a missing content or toastMsg becomes an empty string, and bad JSON
                    // is only printed.
                    String json = url.substring(end + 1);
                    json = decodeUrlParam(json);
                    Log.i("h5-test", "parseMethodForUrl: copyClick = " + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String content = jsonObject.optString("content");
                        String toastMsg = jsonObject.optString("toastMsg");
                        copyToClipboard(content, toastMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "close":
                    fadeOutAndFinish();

                    break;
                case "loginCallback":
                    // Reuses the json variable declared in the copyClick case, which is in scope
                    // across the whole switch.
                    json = url.substring(end + 1);
                    if (!TextUtils.isEmpty(json)) {
                        json = decodeUrlParam(json);
                        // the login data carries the token, so it is not logged
                        Log.i("h5-test", "parseMethodForUrl: loginCallback");
                        try {
                            SWUser user = new SWUser();
                            JSONObject jsonObject = new JSONObject(json);
                            // Missing fields get the defaults of age 0, time "0" and loginType
                            // "0"; every other missing string becomes empty.
                            user.setAge(jsonObject.optInt("age", 0));
                            user.setUserId(jsonObject.optString("rid"));
                            String username = jsonObject.optString("username");
                            user.setUserName(username);
                            String token = jsonObject.optString("token");
                            user.setToken(token);
                            user.setTime(jsonObject.optString("time", "0"));
                            user.setIsNew(jsonObject.optString("isnew"));
                            user.setSign(jsonObject.optString("vsign"));

                            String loginType = jsonObject.optString("loginType", "0");

                            //设置游戏多账号的登录用户
                            saveAccount(username, token, loginType);

                            ActivationManager.getInstance().getUserCallback()
                                    .onPositive(user);
                            fadeOutAndFinish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(this, "登录失败:" + e.getMessage());
                        }


                    } else {
                        ToastUtil.showToast(this, "登录信息没有返回");
                    }
                    break;

                case "logout":

                    // Logout does something only when an exit callback is registered; the fade is
                    // started first, but finish waits for the animation, so the callback runs
                    // while the activity is still alive.
                    ICallback<Void> logoutCallback = ActivationManager.getInstance().getExitCallback();
                    if (logoutCallback != null) {
                        fadeOutAndFinish();
                        logoutCallback.onPositive(null);
                    }
                    break;
                case "registerLoginCallback":
                    // Parses the same fields as loginCallback, but the user is delivered only
                    // after a screenshot of the registration screen has been tried.
                    json = url.substring(end + 1);
                    if (!TextUtils.isEmpty(json)) {
                        json = decodeUrlParam(json);
                        Log.i("h5-test", "parseMethodForUrl: loginCallback");
                        final SWUser user = new SWUser();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            user.setAge(jsonObject.optInt("age", 0));
                            user.setUserId(jsonObject.optString("rid"));
                            String username = jsonObject.optString("username");
                            user.setUserName(username);
                            String token = jsonObject.optString("token");
                            user.setToken(token);
                            user.setTime(jsonObject.optString("time", "0"));
                            user.setIsNew(jsonObject.optString("isnew"));
                            user.setSign(jsonObject.optString("vsign"));

                            String loginType = jsonObject.optString("loginType", "0");

                            //设置游戏多账号的登录用户
                            saveAccount(username, token, loginType);

                            // Without storage permission, an explanation dialog comes first; its
                            // action asks for the permission, and the user is delivered after a
                            // capture if it is granted, or at once if it is denied.
                            if (!PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                //提示效果
                                new InfoDialog(this, "读取手机存储权限，用于保存注册账号截图，避免您因丢失账号造成损失", new InfoDialog.ActionListener() {
                                    @Override
                                    public void onActionClick(View view) {
                                        PermissionHelper.requestPermission(UserCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                new PermissionHelper.PermissionCallback() {
                                                    @Override
                                                    public void onPermissionGranted() {
                                                        //截屏
                                                        captureScreen(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // 截屏之后
                                                                ActivationManager.getInstance().getUserCallback()
                                                                        .onPositive(user);
                                                                fadeOutAndFinish();
                                                            }
                                                        });

                                                    }
                                                    @Override
                                                    public void onPermissionDenied() {
                                                        //拒绝，不截屏，直接登录
                                                        ActivationManager.getInstance().getUserCallback()
                                                                .onPositive(user);
                                                        fadeOutAndFinish();
                                                    }
                                                });
                                    }
                                }).show();

                            } else {

                                //截屏

                                captureScreen(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 截屏之后
                                        ActivationManager.getInstance().getUserCallback()
                                                .onPositive(user);
                                        fadeOutAndFinish();
                                    }
                                });


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(this, "登录失败:" + e.getMessage());
                        }


                    } else {
                        ToastUtil.showToast(this, "登录信息没有返回");
                    }
                    break;

                default:
                    // Unknown method names are only logged.
                    Log.e("调用无效的方法名=", methodName);
            }
        }
    }

    /**
     * 把某字符串参数解码
     */
    public final String decodeUrlParam(String param) {
        try {
            param = URLDecoder.decode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return param;
    }

    /**
     * 把当前的登录账号和token持久化存储起来
     */
    public final void saveAccount(String userName, String token, String loginType) {
        // The list is stored as a JSON array of objects with username, token, autoLogin ("true" or
        // "false" as strings), loginType and time.
        String s = PreferenceUtil.getString(this, "SW_saving_accounts");
        if (!TextUtils.isEmpty(s)) {

            try {
                JSONArray jsonArray = new JSONArray(s);
                JSONArray modifyArray = new JSONArray();
                boolean found = false;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject next = (JSONObject) jsonArray.get(i);
                    // 之前登录的账号，改变为autoLogin为false
                    String username = next.optString("username");
                    // Exactly one account ends up marked for auto-login: for a stored list of a
                    // and b, logging in as b sets a to "false" and gives b "true", a new token and
                    // a new time, while b keeps its stored loginType; logging in as c sets a and b
                    // to "false" and appends c.
                    if (username.equals(userName)) {
                        found = true;
                        next.put("autoLogin", "true");
                        // 当前登录的账号，把token更新
                        next.put("token", token);
                        next.put("time", currentTime());//刷新登录时间
                    } else {
                        next.put("autoLogin", "false");
                    }
                    modifyArray.put(next);


                }

                //重新把多账号登录信息存储起来
                //判断原有的多账号保存信息 是否包含了当前登录的用户信息
                if (!found) {
                    // JSONObject.quote adds the surrounding quotes and escapes each value, so a
                    // quote inside a name cannot break the object; the time comes from a fixed
                    // pattern and sits inside literal quotes.
                    String format = "{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}";
                    String nextStr = String.format(format, JSONObject.quote(userName), JSONObject.quote(token), JSONObject.quote(loginType), currentTime());
                    JSONObject lastOne = new JSONObject(nextStr);
                    modifyArray.put(lastOne);
                }

                PreferenceUtil.putString(this, "SW_saving_accounts", modifyArray.toString());

                // the saved accounts carry tokens, so only their count is logged
                LogUtil.debug("=================================================================");
                LogUtil.debug("saved accounts: " + modifyArray.length());
                LogUtil.debug("=================================================================");

            } catch (JSONException e) {
                // If the stored text does not parse, the stored list is left as it was and this
                // login is not saved.
                e.printStackTrace();
            }

        } else {

            // With nothing stored yet, a one-element array holding only this account is written.
            String format = "[{\"username\":%s,\"token\":%s,\"autoLogin\":\"true\",\"loginType\":%s,\"time\":\"%s\"}]";
            String nextStr = String.format(format, JSONObject.quote(userName), JSONObject.quote(token), JSONObject.quote(loginType), currentTime());
            PreferenceUtil.putString(this, "SW_saving_accounts", nextStr);

            LogUtil.debug("saved accounts: 1");
        }
    }

    public final void captureScreen(final Runnable afterCapture) {
        try {

            View decorView = getWindow().getDecorView();
            // Turns on the decor view's drawing cache so getDrawingCache returns a bitmap of the
            // whole window; if anything throws here, the exception is only printed and
            // afterCapture does not run.
            decorView.setDrawingCacheEnabled(true);
            saveScreenshot(this, getWindow().getDecorView().getDrawingCache(), afterCapture);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveScreenshot(Activity activity, Bitmap bitmap, final Runnable afterCapture) {
        // With a null activity or bitmap, nothing is saved and afterCapture runs at once.
        if (activity == null || bitmap == null) {
            // With a null activity or bitmap, the screen's callback still runs, so the login is
            // delivered without a screenshot.
            afterCapture.run();
            return;
        }
        // The file is named after the current milliseconds with a .png suffix and sits in the root
        // of external storage; a failure to create it is only printed.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
        File file = new File(filePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fos != null) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        if (fos != null) {
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (fos != null) {
                fos.close();
                Uri fileUri = Uri.fromFile(file);
                // Asking the media scanner to scan the file makes the screenshot show up in the
                // device's gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(fileUri);
                activity.sendBroadcast(intent);
                Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
            }

            // afterCapture runs whether or not the file could be opened, and is skipped only when
            // closing the stream throws.
            afterCapture.run();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public final void copyToClipboard(String content, String toastMsg) {
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets the fixed label "text"; the toast shows toastMsg as the page sent it.
        ClipData text = ClipData.newPlainText("text", content);
        cmb.setPrimaryClip(text);
        ToastUtil.showToast(this, toastMsg);
    }

    public final void fadeOutAndFinish() {
        // Fades the root layout from fully opaque to transparent over 50 ms, and finish is called
        // only when the animation ends, so code that runs after this call still runs with the
        // activity alive.
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(webLayout, "alpha", 1f, 0);
        outAnim.setDuration(50);
        outAnim.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                UserCenterActivity.this.finish();
            }
        });
        outAnim.start();

    }
}
