/*
 * Lays out the web dialog: a centred title, a back icon at its left, and a WebView below that
 * fills most of the box. The box is minSize wide, the smaller screen side, and the full screen
 * height, both read once at construction. Both constructors end in the two-argument one, which
 * calls initViews after the field initializers have created the children.
 */
package com.teltavio.template.dialog;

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
     * The smaller screen side. It is public and serves as the box width.
     */
    public final int minSize = Math.min(screenWidth, screenHeight);
    public final TextView titleView = new TextView(getContext());
    public final ImageView backButton = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());

    public ProtocolView(Context context) {
        this(context, null);
    }

    private void initViews() {
        setTitleText(titleView,"服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));

        setIconImage(backButton,"swchannel_png_back_grey");

        // The web view is minSize less dpToPx(10) on each side wide, and screenHeight less
        // titleHeight and dpToPx(20) tall. For example, with dpToPx multiplying by 3 on a 1080 by
        // 2340 screen and a titleHeight of 150, that is 1020 by 2130.
        webView.setLayoutParams(new FixedLayoutParams(minSize - dpToPx(10)*2, screenHeight - titleHeight - dpToPx(20)));
        addView(webView);
    }

    @Override
    public void setupContent() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(20);
        setBackground(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The back icon sits dpToPx(10) from the left and is centred vertically against the
        // title's measured height.
        layoutAt(backButton, dpToPx(10), (titleView.getMeasuredHeight() - backButton.getMeasuredHeight()) / 2);

        // Placed dpToPx(10) below the title, so the title must be laid out first.
        layoutAt(webView, (getMeasuredWidth() - webView.getMeasuredWidth()) / 2, titleView.getBottom() + dpToPx(10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unlike the other views, this does not call super.onMeasure. It measures the children and
        // then sets the box to minSize by screenHeight.
        measureChild(titleView);
        measureChild(backButton);
        measureChild(webView);
        setMeasuredDimension(minSize, screenHeight);
    }


    /**
     * Called by the one-argument constructor too. initViews runs here, after every field
     * initializer has run.
     */
    public ProtocolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


}
