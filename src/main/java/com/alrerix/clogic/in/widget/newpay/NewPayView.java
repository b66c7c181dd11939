/*
 * Builds a fixed-size card with a centered title, a close icon and a WebView below the title. Its
 * width is the shorter screen side less two titlePadding margins. Its height is 320 dp, but no
 * more than the shorter side less 20 dp. onMeasure measures the three children, then reports that
 * size whatever specs it gets. onLayout places the title first, because the web view's top is
 * taken from the title's bottom.
 */
package com.alrerix.clogic.in.widget.newpay;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.in.widget.BaseViewGroup;
import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;

public class NewPayView extends BaseViewGroup {

    /**
     * Field initializers run after the BaseViewGroup constructor returns, so they read whatever
     * screenWidth, screenHeight and titlePadding hold by then.
     */
    public final int width = Math.min(screenWidth, screenHeight) - titlePadding * 2;

    private final int preferredSize = dpToPx(320);
    /**
     * With a 360 dp shorter side the cap is 340 dp, so the height stays 320 dp. With 300 dp it
     * drops to 280 dp.
     */
    public final int height = Math.min(preferredSize, Math.min(screenWidth, screenHeight) - dpToPx(20));

    public final TextView titleView = new TextView(getContext());

    public final ImageView closeIcon = new ImageView(getContext());

    public final WebView webView = new WebView(getContext());

    public NewPayView(Context context) {
        this(context, null);
    }

    public NewPayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        addTitleText(titleView, "支付中心");
        addSquareImage(closeIcon, "sw_png_close_grey");
        addWebView();
    }

    private void addWebView() {
        // The height leaves room for the title row and for the smallPadding gap that onLayout puts
        // under the title, plus 5 dp. The width leaves 30 dp of side margin.
        webView.setLayoutParams(new FixedLayoutParams(width - dpToPx(30), height - defaultHeight - smallPadding - dpToPx(5)));
        addView(webView);
    }

    @Override
    public void applyBackground() {
        setBackground(backgroundDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centering uses the width field, which equals the measured width because onMeasure
        // reports it.
        layout(titleView, width / 2 - titleView.getMeasuredWidth() / 2, 0);
        layoutAligned(closeIcon, dpToPx(15), (titleView.getMeasuredHeight() / 2) - (closeIcon.getMeasuredHeight() / 2), true);
        // This must come after the title's layout, since it reads titleView.getBottom().
        layout(webView, width / 2 - webView.getMeasuredWidth() / 2, titleView.getBottom() + smallPadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeIcon);
        measureChild(webView);
        setMeasuredDimension(width, height);
    }
}
