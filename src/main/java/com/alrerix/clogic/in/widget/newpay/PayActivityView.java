/*
 * Covers the whole screen with a translucent backdrop and centers one NewPayView on it. The child
 * gets fixed layout params from its own width and height fields. onMeasure measures that child and
 * then claims screenWidth by screenHeight without calling super.
 */
package com.alrerix.clogic.in.widget.newpay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alrerix.clogic.in.widget.BaseViewGroup;
import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;

public class PayActivityView extends BaseViewGroup {

    public final NewPayView newPayView = new NewPayView(getContext());

    public PayActivityView(Context context) {
        this(context, null);
    }

    public PayActivityView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        newPayView.setLayoutParams(new FixedLayoutParams(newPayView.width, newPayView.height));
        addView(newPayView);
    }

    @Override
    public void applyBackground() {
        // ARGB 0x55 alpha over black dims the content behind to about a third.
        setBackgroundColor(Color.parseColor("#55000000"));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On a 1080 by 1920 screen with a 1000 by 960 child, the child's top-left lands at (40,
        // 480).
        layout(newPayView, (getMeasuredWidth() - newPayView.getMeasuredWidth()) / 2, (getMeasuredHeight() - newPayView.getMeasuredHeight()) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(newPayView);
        setMeasuredDimension(screenWidth, screenHeight);
    }
}
