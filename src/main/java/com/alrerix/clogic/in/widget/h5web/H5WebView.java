/*
 * Wraps a single WebView in a container that fills the screen. The WebView has no scrollbars, no
 * overscroll effect and a transparent background. Both sizes come from the display metrics when
 * the object is built, and the empty applyBackground override means the container draws no
 * background of its own.
 */
package com.alrerix.clogic.in.widget.h5web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.alrerix.clogic.in.widget.BaseViewGroup;
import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;

public class H5WebView extends BaseViewGroup {
    public final int screenWidth2 = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight2 = getResources().getDisplayMetrics().heightPixels;
    public final WebView webView;
    public H5WebView(Context context) {
        this(context, null);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The WebView must be assigned before initViews, which configures it and adds it.
        this.webView = new WebView(getContext());
        initViews();
    }

    private void initViews() {
        webView.setLayoutParams(new FixedLayoutParams(screenWidth2, screenHeight2));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //no bg
        webView.setBackgroundColor(Color.TRANSPARENT);
        this.addView(webView);
    }

    @Override
    public void applyBackground() {}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centred horizontally and pinned to the top.
        layout(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(webView);
        // This overwrites the size from super.onMeasure, so the view is always the full screen
        // size.
        setMeasuredDimension(screenWidth2, screenHeight2);
    }
}
