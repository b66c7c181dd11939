/*
 * Shows a web page in a full-height dialog with a title and a back button; the consent dialog uses
 * it for its agreement and policy pages. A back press or an outside touch cannot cancel it, so
 * only the back button dismisses it. initWebView configures the web view before the URL is loaded,
 * so the first load already uses those settings.
 */
package com.teltavio.template.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ProtocolDialog extends Dialog {
    private final Context mContext;
    private final String title;
    private final String url;

    public ProtocolDialog(Context context, String title, String url) {
        super(context, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        mContext = context;
        this.title = title;
        this.url = url;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Enables JavaScript and DOM storage and disables caching, so each open fetches the page
        // again. Text is drawn at half its normal size.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webSettings.setTextZoom(50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // Built with the context passed to the constructor, not the application context.
        ProtocolView view = new ProtocolView(mContext);
        setContentView(view);
        view.titleView.setText(title);
        view.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initWebView(view.webView);
        // Loaded after initWebView so the page uses these settings from its first request.
        view.webView.loadUrl(url);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}
