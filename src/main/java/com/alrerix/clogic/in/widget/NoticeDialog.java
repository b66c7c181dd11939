/*
 * Shows a full-screen notice page in a WebView and reports to a DialogListener once the dialog
 * closes. onCreate builds the H5WebView, takes its inner WebView and calls initWebView. That
 * method configures the settings, installs webClient and loads a remote page whose query carries
 * the rebate flag and the activation parameters. Navigation from the page passes through
 * webClient: command URLs go to parseMethodForUrl, where "noticeEnsure" closes the dialog, and
 * other URLs are reloaded in the same WebView. Load failures and credential challenges also route
 * through exitDialog, which both dismisses and notifies the listener.
 */
package com.alrerix.clogic.in.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.LogUtil;

/**
 * 公告显示窗.
 */
public class NoticeDialog extends Dialog {
    private final Context mContext;
    /**
     * May be null; exitDialog checks it before calling onDismissed.
     */
    private final DialogListener mListener;
    /**
     * Holds the H5WebView set as content in onCreate; its inner webView field is what the rest of
     * the class drives.
     */
    private H5WebView h5WebView;
    /**
     * Null until onCreate runs, so initWebView and the client callbacks depend on onCreate having
     * happened first.
     */
    private WebView webView;
    
    public NoticeDialog(Context context, DialogListener listener) {
        // Picks the Material no-action-bar dialog theme on API 21 and later and the older platform
        // dialog theme below that.
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
            android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.mContext = context;
        this.mListener = listener;
    }
    
    private void exitDialog() {
        // Dismisses before notifying, so the listener sees a dialog that is already closed; a null
        // listener is skipped.
        dismiss();
        if (mListener != null) {
            mListener.onDismissed();
        }
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Settings are applied before setWebViewClient and loadUrl, so the first request already
        // goes out with the custom user-agent string and no cache.
        WebSettings webSettings = webView.getSettings();
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        //设置可通过JavaScript打开新窗口(针对html中window.javascript.open)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启Js支持
        webSettings.setJavaScriptEnabled(true);
        // 设置自定义的UserAgent字符串
        webSettings.setUserAgentString("h5-swgame");
        //取消缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        //允许自动播放音乐等
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置开启 DOM 存储功能
        webSettings.setDomStorageEnabled(true);
        //禁止文件加载
        webSettings.setAllowFileAccess(false);
        //开启 database storage API 支持
        webSettings.setDatabaseEnabled(true);
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        //以兼容模式加载混合内容
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The check is strictly greater than API 21, so API 21 itself keeps the WebView's
            // default mixed-content mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //关闭webView中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Installing webClient is what lets command URLs reach parseMethodForUrl and lets load
        // failures close the dialog.
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false leaves alerts to the WebView's default handling.
                return false;
            }
        });
        
        // The activation parameters are inserted into the query by String.format as they are; no
        // encoding is done here.
        String params = ActivationManager.getInstance().buildParams();
        String url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=notice241206&rebateOpen=false&param=%s", params);
        // Only the exact string "true" in the manifest meta-data selects rebateOpen=true; a
        // missing key or any other value keeps false.
        if ("true".equals(AppInfo.getMetaDataValue(getContext(), "SW_Rebate_Open"))) {
            url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=notice241206&rebateOpen=true&param=%s", params);
        }
        if (AppInfo.isDebug(getContext())) {
            // Debug builds load the same page from a test path on the same host; replace rewrites
            // every occurrence of the segment.
            url = url.replace("/suwan/", "/suwan/test/");
        }
        webView.loadUrl(url);
        LogUtil.debug("open url -> " + url);
    }
    
    /**
     * Created along with the dialog object, so it already exists when initWebView installs it.
     */
    WebViewClient webClient = new WebViewClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload delivers a Uri; turning it into a string lets both
            // overloads apply the same marker test.
            String url = request.getUrl().toString();
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            // Any URL containing "suwanclient" is a command from the page and goes to
            // parseMethodForUrl. Returning true tells the WebView the command was handled, so it
            // does not try to load the custom scheme.
            if (url.contains("suwanclient")) {
                parseMethodForUrl(url);
                return true;
            } else {
                // Non-command URLs are loaded into this same WebView, and returning true stops the
                // WebView from also handling the navigation itself, so links stay inside the
                // dialog.
                webView.loadUrl(url);
                return true;
            }
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("suwanclient")) {
                parseMethodForUrl(url);
                return true;
            } else {
                webView.loadUrl(url);
                return true;
            }
        }
        
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Below API 21 the default handling runs; from API 21 on, returning null lets the
            // WebView fetch each request normally.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return null;
            }
        }
        
        
        // Every auth, SSL, load, certificate, HTTP and login callback below closes the dialog
        // through exitDialog. The listener therefore still hears onDismissed when the notice
        // cannot be shown. The resource-error callbacks also fire for sub-resources, so they close
        // the notice only when the page itself failed.
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // The superclass cancels the auth request, so the page cannot finish loading and the
            // dialog is closed instead.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            exitDialog();
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The superclass cancels the SSL error handler, so the load is abandoned before the
            // dialog closes.
            super.onReceivedSslError(view, handler, error);
            exitDialog();
        }
        
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("xqx-test", "onReceivedError: ");
            if (request.isForMainFrame()) {
                exitDialog();
            }
        }
        
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            // The superclass cancels the certificate request before the dialog closes.
            exitDialog();
        }
        
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("xqx-test", "onReceivedHttpError: ");
            if (request.isForMainFrame()) {
                exitDialog();
            }
        }
        
        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            // The login callback only informs and the superclass does nothing with it, yet the
            // notice still closes.
            super.onReceivedLoginRequest(view, realm, account, args);
            exitDialog();
        }
        
        
    };
    
    
    /**
     * Takes the method name between the first ':' and the first '?'; for
     * "suwanclient:noticeEnsure?x=1" that is "noticeEnsure". The first ':' must come before the
     * first '?', and a URL lacking either character does nothing.
     */
    private void parseMethodForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains(":") && url.contains("?")) {
            String methodName = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
     
            // Only "noticeEnsure" has an action; any other name is logged as an error and the
            // dialog stays open.
            switch (methodName) {
                case "noticeEnsure":
                    exitDialog();
                    break;
                default:
                    Log.e("调用无效的方法名=", methodName);
            }
        }
    }
    
    /**
     * An abstract class rather than an interface, so callers subclass it; onDismissed is fired
     * from exitDialog.
     */
    public abstract static class DialogListener {
        public abstract void onDismissed();
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate, so the theme's dialog
        // background is replaced before any content is laid out.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        h5WebView = new H5WebView(getContext());
        setContentView(h5WebView);
        // webView must be taken from the H5WebView before initWebView, which dereferences it
        // immediately.
        webView = h5WebView.webView;
        initWebView();
        // Keeps the window an ordinary application window tied to the host activity.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window gets the full display size in both directions. The metrics come from
        // Resources.getSystem(), meaning the whole display rather than the host activity's window.
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // With a 1080 by 2340 pixel display, the window is sized 1080 wide and 2340 high,
        // overriding the theme's default dialog width.
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        getWindow().setAttributes(layoutParams);
    }
}
