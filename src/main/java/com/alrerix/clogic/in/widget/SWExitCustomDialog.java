/*
 * Replaces the default exit prompt with a remote web page and falls back to a native
 * confirm/cancel layout when that page cannot be used. onCreate builds the H5WebView and calls
 * initWebView, which configures the settings, installs webClient and loads the exit page. Command
 * URLs from the page reach parseMethodForUrl. There, "cancel" dismisses the dialog and calls
 * onCancel, while "exit" calls onConfirm without dismissing. Load failures call showLocalView,
 * which swaps in the native layout at most once, and that layout's buttons feed onClick. onStop
 * destroys the WebView when the dialog stops.
 */
package com.alrerix.clogic.in.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import android.widget.TextView;

import com.alrerix.clogic.in.widget.h5web.H5WebView;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.ResourceUtil;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.LogUtil;

/**
 * 替代默认的退出窗口.
 */
public class SWExitCustomDialog extends Dialog implements View.OnClickListener {
    
    private final Context mContext;
    /**
     * Stays null until showLocalView runs; onClick compares the clicked view to it by identity.
     */
    private TextView mEnsureBtn;
    /**
     * May be null; every call site checks it before notifying.
     */
    private final ExitDialogListener mListener;
    /**
     * Guards showLocalView: several failure callbacks can fire for one load, and the native layout
     * is inflated only on the first.
     */
    private boolean isShowLocal = false;
    private H5WebView h5WebView;
    /**
     * Still referenced after showLocalView replaces the content, so onStop can destroy it.
     */
    private WebView webView;
    
    public SWExitCustomDialog(Context context, ExitDialogListener listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.mContext = context;
        this.mListener = listener;
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Settings are applied before setWebViewClient and loadUrl, so the first request already
        // uses the custom user-agent string and no cache.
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
            // Strictly greater than API 21, so API 21 itself keeps the default mixed-content mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //关闭webView中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Installing webClient routes command URLs to parseMethodForUrl and failures to
        // showLocalView.
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false leaves alerts to the WebView's default handling.
                return false;
            }
        });
        
        // The parameters are inserted into the query by String.format as they are; no encoding is
        // done here.
        String params = ActivationManager.getInstance().buildParams();
        String url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swExit&rebateOpen=false&param=%s", params);
        // Only the exact string "true" in the meta-data read through mContext selects
        // rebateOpen=true; a missing key or any other value keeps false.
        if ("true".equals(AppInfo.getMetaDataValue(mContext, "SW_Rebate_Open"))) {
            url = String.format("https://sdk-h5.gzsw168.com/suwan/index.html?type=swExit&rebateOpen=true&param=%s", params);
        }
        if (AppInfo.isDebug(mContext)) {
            // Debug builds load the page from a test path on the same host; every occurrence of
            // the segment is rewritten.
            url = url.replace("/suwan/", "/suwan/test/");
        }
        webView.loadUrl(url);
        LogUtil.debug("open url -> " + url);
    }
    
    WebViewClient webClient = new WebViewClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Converting the Uri to a string lets both overloads share the same marker test.
            String url = request.getUrl().toString();
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            // Two URL markers are accepted as page commands, and returning true tells the WebView
            // the command was handled. Any other URL is reloaded inside this WebView.
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                parseMethodForUrl(url);
                return true;
            }
    
            // Other URLs reload in this WebView, and returning true means the WebView does not
            // navigate on its own, so the prompt stays inside the dialog.
            webView.loadUrl(url);
            return true;
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The older string overload repeats the same routing for WebViews that call this
            // version.
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            if (url.contains("suwanclient") || url.contains("okgameclient")) {
                parseMethodForUrl(url);
                return true;
            }
            webView.loadUrl(url);
            return true;
        }
        
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Below API 21 the default handling runs; from API 21 on, returning null lets the
            // WebView fetch the request normally.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return null;
            }
        }
        
        
        // Every failure callback below swaps in the native prompt rather than closing the dialog,
        // so the user can still confirm or cancel the exit. The resource-error callbacks also fire
        // for sub-resources (icon, image, script), so they swap only when the page itself failed.
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            // The superclass cancels the auth request, so the page cannot load and the native
            // prompt takes over.
            showLocalView();
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // The superclass cancels the SSL error handler, so the secure load is abandoned before
            // the fallback appears.
            showLocalView();
        }
        
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("xqx-test", "onReceivedError: ");
            if (request.isForMainFrame()) {
                showLocalView();
            }
        }
        
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            // The superclass cancels the certificate request before the fallback appears.
            showLocalView();
        }
        
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("xqx-test", "onReceivedHttpError: ");
            if (request.isForMainFrame()) {
                showLocalView();
            }
        }
        
        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            // The login callback only informs, yet the native prompt still replaces the page.
            showLocalView();
        }
        
        
    };
    
    
    /**
     * Takes the method name between the first ':' and the first '?'; "okgameclient:exit?a=1" gives
     * "exit". The first ':' must come before the first '?', and a URL lacking either character
     * does nothing.
     */
    private void parseMethodForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains(":") && url.contains("?")) {
            String methodName = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
            
            switch (methodName) {
                case "cancel":
                    // Dismisses first and then notifies, passing the WebView as the view argument.
                    dismiss();
                    if (mListener != null) {
                        mListener.onCancel(webView);
                    }
                    break;
                case "exit":
                    // Notifies without dismissing, so the dialog stays open unless the listener
                    // closes it.
                    if (mListener != null) {
                        mListener.onConfirm(webView);
                    }
                    break;
                default:
                    // Unknown names are only logged, and nothing changes.
                    Log.e("调用无效的方法名=", methodName);
            }
        }
    }
    
    
    /**
     * onConfirm must be implemented, while onCancel has an empty default, so subclasses may ignore
     * cancellation.
     */
    public abstract static class ExitDialogListener {
        
        public abstract void onConfirm(View v);
        
        /**
         * Runs after the dialog has already been dismissed, in both the command path and onClick.
         */
        public void onCancel(View v) {
            // nothing
        }
    }
    
    
    /**
     * Swaps the WebView content for the native "sw_dialog_custom" layout and wires its buttons to
     * onClick; it returns at once if this has already happened.
     */
    private void showLocalView() {
        if (isShowLocal) {
            return;
        }
        
        // Set before inflating, so any later failure callback returns early.
        isShowLocal = true;
        setContentView(ResourceUtil.getLayoutId(mContext, "sw_dialog_custom"));
        // The layout must contain the ensure, content and cancel ids looked up by name here, each
        // one a TextView.
        mEnsureBtn = findViewById(ResourceUtil.getIdResId(mContext, "sw_id_dialog_custom_ensure"));
        // The button and message texts are fixed here, overriding whatever the layout defines.
        mEnsureBtn.setText("确 定");
        TextView contentTV = findViewById(ResourceUtil.getIdResId(mContext, "sw_id_dialog_custom_content"));
        contentTV.setText("是否退出游戏？");
        mEnsureBtn.setOnClickListener(SWExitCustomDialog.this);
        TextView cancelBtn = findViewById(ResourceUtil.getIdResId(mContext, "sw_id_dialog_custom_cancel"));
        cancelBtn.setText("取 消");
        cancelBtn.setOnClickListener(SWExitCustomDialog.this);
        // Reapplies the application window type after the content swap, as onCreate does.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
    
    @Override
    public void onClick(View view) {
        
        // An identity check: every other clicked view, including the cancel text, takes the cancel
        // branch.
        if (view == mEnsureBtn) {
            /**
             * 监听退出事件
             * */
            if (mListener != null) {
                // Confirming does not dismiss; the listener receives the ensure button as the
                // view.
                mListener.onConfirm(view);
            }
        } else {
            // Dismisses before onCancel, the same order as the "cancel" page command.
            dismiss();
            if (mListener != null) {
                mListener.onCancel(view);
            }
        }
        
    }
    
    /**
     * Called on dismiss. Each exit prompt is a new dialog, so its WebView is destroyed here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // onCreate assigns webView, and onStop only follows a show that ran onCreate, so the field
        // is set by this point.
        webView.destroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate, so the theme's dialog
        // background is replaced before any content is laid out.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
       
        h5WebView = new H5WebView(mContext);
        setContentView(h5WebView);
        // webView must be taken from the H5WebView before initWebView, which dereferences it
        // immediately.
        webView = h5WebView.webView;
        initWebView();
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
    
}
