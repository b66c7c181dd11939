/*
 * Hosts one WebView sized to the display's pixel width and height as read at construction. Its
 * scrollbars, overscroll effect and background are turned off, so the page shows over whatever
 * lies behind it.
 */
package com.alrerix.package_.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.alrerix.clogic.in.widget.BaseViewGroup;
import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;

public class WebLayout extends BaseViewGroup {

    public final int screenWidth;
    public final int screenHeight;
    public final WebView webView;

    public WebLayout(Context context) {
        this(context, null);
    }

    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once, so a later change in display size, such as a rotation, is not picked up.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        webView = new WebView(getContext());
        setupWebView();
    }

    public final void setupWebView() {
        webView.setLayoutParams(new FixedLayoutParams(screenWidth, screenHeight));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(Color.TRANSPARENT);
        addView(webView);
    }

    @Override
    public void applyBackground() {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The WebView is as wide as this layout, so the centring offset works out to zero.
        layout(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(webView);
        setMeasuredDimension(screenWidth, screenHeight);
    }
}
