/*
 * Lays out the agreement dialog's body: a centred title, a back icon at the left of the title row,
 * and a WebView below them. The width is the shorter screen side, and the height is the full
 * screen height. The WebView is 20 dp narrower than that width and loses titleHeight plus 20 dp of
 * height. On a 360 dp shorter side, for example, it is 340 dp wide.
 */
package com.alrerix.clogic.in.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;
import com.alrerix.clogic.in.widget.bokviewgroup.SWViewGroup;

public class ProtocolView extends SWViewGroup {

    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * The shorter side is used so the panel keeps the same width in portrait and landscape.
     */
    public final int size = Math.min(screenWidth, screenHeight);

    public ProtocolView(Context context) {
        this(context, null);
    }

    public ProtocolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final TextView titleView = new TextView(getContext());
    public final ImageView backButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());

    private void initViews() {
        setTitleText(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));
        setIconImage(backButton, "sw_png_back_grey");
        webView.setLayoutParams(new FixedLayoutParams(size - dpToPx(10) * 2, screenHeight - titleHeight - dpToPx(20)));
        addView(webView);
    }

    @Override
    public void setupContent() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(20);
        setBackground(gradientDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The back icon sits 10 dp from the left and is centred vertically within the title's
        // measured height.
        layoutAt(backButton, dpToPx(10), (titleView.getMeasuredHeight() - backButton.getMeasuredHeight()) / 2);
        layoutAt(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dpToPx(10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(titleView);
        measureChild(backButton);
        measureChild(webView);
        // super.onMeasure is not called, so the parent's specs are ignored and the view is always
        // size by screenHeight.
        setMeasuredDimension(size, screenHeight);
    }
}
