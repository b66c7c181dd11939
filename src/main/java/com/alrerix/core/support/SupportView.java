/*
 * Card view holding a centred title, a close icon on the left and a WebView beneath, as wide as
 * the shorter screen side and as tall as the screen. onMeasure measures the three children and
 * fixes that size; onLayout then places the title at the top centre, the icon beside it, and the
 * WebView 10dp below the title.
 */
package com.alrerix.core.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;
import com.alrerix.clogic.in.widget.bokviewgroup.SWViewGroup;

public class SupportView extends SWViewGroup {

    public SupportView(Context context) {
        this(context, null);
    }

    public SupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Field initializers run right after the super constructor returns and before initViews, so
     * these sizes and the child views exist when initViews uses them.
     */
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int size = Math.min(screenWidth, screenHeight);

    public final TextView titleView = new TextView(getContext());
    public final ImageView closeButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());

    public final void initViews() {
        setTitleText(titleView, "服务协议");
        this.titleView.setTextColor(Color.parseColor("#393C44"));

        setIconImage(closeButton, "sw_png_back_grey");

        // Width leaves a 10dp margin on each side: on a 1080px-wide screen at density 3 that is
        // 1080 - 60 = 1020. Height also removes titleHeight and another 20dp.
        webView.setLayoutParams(new FixedLayoutParams(size - dpToPx(10) * 2, screenHeight - titleHeight - dpToPx(20)));
        addView(webView);
    }

    @Override
    public void setupContent() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(20);
        setBackground(gd);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // The icon top centres it on the title's height: a 120px title and a 60px icon give 30.
        int titleLeft = (getMeasuredWidth() - this.titleView.getMeasuredWidth()) / 2;

        int imageTop = (titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2;
        layoutAt(this.titleView, titleLeft, 0);

        layoutAt(this.closeButton, dpToPx(10), imageTop);

        // Reads titleView.getBottom after the title is laid out above, so the WebView sits 10dp
        // under its current position, centred horizontally.
        layoutAt(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dpToPx(10));

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureChild(titleView);
        measureChild(closeButton);
        measureChild(webView);
        setMeasuredDimension(size, screenHeight);
    }
}
