/*
 * Shows an H5 mini-game full-screen in a WebView. start stores the role in a static field and
 * launches the activity; onCreate builds the view and calls loadGameUrl. loadGameUrl configures
 * the WebView, merges user and role values into the activation parameters and loads the game page
 * with them as one encoded query value. The page talks back by navigating to URLs that contain a
 * client marker, which handleUrlCommand parses. A close command, or a back press with no history
 * left, sets the saved openStatus flag to false.
 */
package com.alrerix.clogic.in.sdknet.opengame;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.clogic.in.widget.h5web.H5WebView;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.ResourceUtil;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SWGameActivity extends Activity {
    private WebView webView;
    private H5WebView h5WebView;

    /**
     * start sets this before the activity is launched, and loadGameUrl reads it; because it is
     * static it outlives each activity instance, but it is null in a fresh process, and then no
     * role fields are sent.
     */
    private static SWRoleEntity roleEntity;

    public static void start(Activity activity, SWRoleEntity entity) {
        roleEntity = entity;
        activity.startActivity(new Intent(activity, SWGameActivity.class));
        // Plays the named fade-in animation for the entering page and none for the leaving one.
        activity.overridePendingTransition(ResourceUtil.getAnimId(activity, "sw_alpha_show_enter"), 0);
    }

    /**
     * Treats null, the empty string and the literal text "null" as missing, so a role field
     * holding "null" is sent as "" instead.
     */
    private boolean isInvalidValue(String value) {
        if (value == null) {
            return true;
        }
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if ("null".equals(value)) {
            return true;
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadGameUrl() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("h5-swgame");
        // 设置是否支持手势缩放，默认是true
        settings.setSupportZoom(false);
        // 设置是否显示页面缩放按钮，默认是false
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false); // 是否需要手势播放媒体，默认是true
        settings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        settings.setDomStorageEnabled(true); // 开启local storage

        settings.setAllowFileAccess(true);          // 允许访问文件
        settings.setDatabaseEnabled(true);// 开启数据库存储
        settings.setJavaScriptEnabled(true);// 启用js
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {   // 开启混合模式加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        // Returning false from onJsAlert leaves the alert to the WebView's default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });

        // buildParams must yield a JSON object string; if parsing or a put fails, the catch leaves
        // params as that unchanged string, so the page still gets the base values, only without
        // user or role fields.
        String params = ActivationManager.getInstance().buildParams();
        try {
            JSONObject jsonObject = new JSONObject(params);

            //没有登录用户或角色 (如进程重启后) 时不带这些值
            SWUser user = ActivationManager.getInstance().getUser();
            if (user != null) {
                jsonObject.put("time", user.getTime());
                jsonObject.put("vsign", user.getSign());
                jsonObject.put("userid", user.getUserId());
            }

            if (roleEntity != null) {
                jsonObject.put("serverid", isInvalidValue(roleEntity.getServerId()) ? "" : roleEntity.getServerId());
                jsonObject.put("servername", isInvalidValue(roleEntity.getServerName()) ? "" : roleEntity.getServerName());
                jsonObject.put("roleid", isInvalidValue(roleEntity.getRoleId()) ? "" : roleEntity.getRoleId());
                jsonObject.put("rolename", isInvalidValue(roleEntity.getRoleName()) ? "" : roleEntity.getRoleName());
                jsonObject.put("rolelevel", isInvalidValue(roleEntity.getRoleLevel()) ? "" : roleEntity.getRoleLevel());
            }
            params = jsonObject.toString();
            Log.i("dev-test", "jsonResult: " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode escapes the whole JSON so that it travels as the single param value; for
        // example {"a":"b c"} becomes %7B%22a%22%3A%22b%20c%22%7D.
        String url = String.format("https://sdk-h5.example/h5game/index.html?type=opengame&param=%s", Uri.encode(params));
        // Debug builds load the same page from the test subfolder of the same host.
        if (AppInfo.isDebug(this)) {
            url = url.replace("/h5game/", "/h5game/test/");
        }
        webView.loadUrl(url);
        LogUtil.debug("open url -> " + url);
    }

    //web回调
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("dev-test", "onReceivedError: ");
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("dev-test", "onReceivedHttpError: ");
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        // Below LOLLIPOP the default handling is used; from LOLLIPOP on, returning null tells the
        // WebView to load the resource itself.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }
            return null;
        }

        // This overload runs from LOLLIPOP on and routes exactly like the String overload below:
        // marker URLs become commands, any other URL is loaded again in this WebView, and true is
        // returned so no navigation leaves the activity.
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.i("dev-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                handleUrlCommand(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("dev-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                handleUrlCommand(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }
    };

    //解析事件
    private void handleUrlCommand(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Command URLs take the form marker:cmd?args, and the text between the first ':' and the
        // first '?' is the command; for example "okgameclient:close?x=1" gives "close". A URL
        // without '?' is ignored.
        if (url.contains(":")) {
            if (!url.contains("?")) {
                return;
            }
            String cmd = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
            switch (cmd) {
                //关闭游戏
                case "close":
                    finish();
                    // Sets the saved openStatus flag to false, the same as the back-key path in
                    // onKeyDown.
                    SpUtil.putBoolean(SWGameActivity.this, "openStatus", false);
                    break;
                default:
                    Log.e("调用无效的方法名=", cmd);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate, and requestWindowFeature runs
        // before setContentView, which Android requires for window features.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        h5WebView = new H5WebView(this);
        setContentView(h5WebView);
        // loadGameUrl configures this inner WebView, so it must be assigned before that call.
        webView = h5WebView.webView;

        loadGameUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history; only when none is left does it fall through to
            // the default handling, which closes the activity.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            //没有可返回的网页时关闭小游戏, 同 close 命令
            SpUtil.putBoolean(SWGameActivity.this, "openStatus", false);
        }
        return super.onKeyDown(keyCode, event);
    }
}
