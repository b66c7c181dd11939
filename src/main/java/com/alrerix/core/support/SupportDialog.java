/*
 * Modal dialog that shows a title and a web page inside a SupportView and closes only through its
 * close button, since the constructor turns off back and outside taps.
 */
package com.alrerix.core.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SupportDialog extends Dialog {


    public final Context context;
    public final String title;

    public final String url;


    public SupportDialog(Context context, String title, String url) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);

        this.context = context;
        this.title = title;
        this.url = url;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * JavaScript and DOM storage stay on for the page, no cache makes each open load fresh, and
     * text zoom 50 renders text at half size.
     */
    public final void configureWebView(WebView web) {
        WebSettings ws = web.getSettings();

        ws.setJavaScriptEnabled(true);


        ws.setSupportZoom(false);


        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);


        ws.setDomStorageEnabled(true);

        web.setLayerType(View.LAYER_TYPE_NONE, null);
        ws.setTextZoom(50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super so only the rounded white background that SupportView draws shows
        // around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        SupportView view = new SupportView(context);
        setContentView(view);
        view.titleView.setText(title);

        view.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        configureWebView(view.webView);
        view.webView.loadUrl(url);

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
}
