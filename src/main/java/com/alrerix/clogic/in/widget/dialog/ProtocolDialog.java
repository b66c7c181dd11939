/*
 * Shows a title bar and a WebView that loads the given URL, in a dialog that neither the back key
 * nor an outside touch can close. onCreate builds a ProtocolView, sets its title and connects its
 * back button to dismiss. It then applies the WebView settings and only after that loads the URL,
 * so the first load already uses them.
 */
package com.alrerix.clogic.in.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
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
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Dialog_NoActionBar
                : android.R.style.Theme_Dialog);
        mContext = context;
        this.title = title;
        this.url = url;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Every load goes to the network and skips the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The percentage is relative to normal size, so page text shows at half its usual size.
        webSettings.setTextZoom(50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the theme's window frame so that only ProtocolView's rounded background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        ProtocolView protocolView = new ProtocolView(mContext);
        setContentView(protocolView);
        protocolView.titleView.setText(title);
        protocolView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolDialog.this.dismiss();
            }
        });
        initWebView(protocolView.webView);
        protocolView.webView.loadUrl(url);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}
