/*
 * Lays out a fixed-size white card with a bold title, the account name and a switch button,
 * stacked top to bottom and each centered horizontally. setupViews builds the three children once,
 * in the constructor. onMeasure gives them specs from their fixed params and then sizes the card
 * to contentWidth by containerHeight, whatever the parent offers. onLayout then places each child
 * from its measured size. AutoLoginDialog reads switchButton directly to attach its click
 * listener.
 */
package com.alrerix.clogic.in.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;

public class AutoLoginView extends BaseViewGroup {

    private final int itemHeight = dpToPx(45);
    private final int containerHeight = dpToPx(150);
    /**
     * Eighty percent of the shorter screen side, e.g. 864 px on a 1080 by 2340 screen. screenWidth
     * and screenHeight are already set here because the base class's field initializers run first.
     */
    public final int contentWidth = (int) (Math.min(screenWidth, screenHeight) * 0.8);


    public final TextView titleView = new TextView(getContext());
    public final TextView accountView = new TextView(getContext());
    public final TextView switchButton = new TextView(getContext());

    public AutoLoginView(Context context) {
        this(context, null);
    }

    public AutoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {

        // title view
        titleView.setLayoutParams(new FixedLayoutParams(LayoutParams.WRAP_CONTENT, itemHeight));
        titleView.setText("自动登录中....");
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#393C44"));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);

        // The account row takes what is left of the card after 2.2 item heights: at density 2, 300
        // - 90 * 2.2 = 102 px.
        accountView.setLayoutParams(new FixedLayoutParams(contentWidth, (int) (containerHeight - itemHeight * 2.2)));
        accountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        accountView.setGravity(Gravity.CENTER);
        // This text stays when setLoginName gets null or empty text, since that method then
        // returns without changing it.
        accountView.setText("用户名1111111");
        accountView.setTextColor(Color.parseColor("#6570E3"));
        addView(accountView);

        switchButton.setText("切换账号");
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchButton.setTextColor(Color.WHITE);
        switchButton.setLayoutParams(new FixedLayoutParams((int) (contentWidth * 0.6), (int) (itemHeight * 0.75)));
        switchButton.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#6570E3"));
        bg.setCornerRadius(dpToPx(8));
        switchButton.setBackground(bg);
        addView(switchButton);
    }

    /**
     * The base constructor calls this before this class's own fields are initialized, so it may
     * use only locals and base members.
     */
    @Override
    public void applyBackground() {
        int cornerRadius = dpToPx(10);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(cornerRadius);
        setBackground(gradientDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layout(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layout(accountView, (getMeasuredWidth() - accountView.getMeasuredWidth()) / 2, titleView.getBottom());
        // Leaves a gap of (containerHeight - 3.2 item heights) / 2 under the account row: at
        // density 2, (300 - 288) / 2 = 6 px, so the button top is 90 + 102 + 6 = 198.
        layout(switchButton, (getMeasuredWidth() - switchButton.getMeasuredWidth()) / 2, (int) (accountView.getBottom() + (containerHeight - itemHeight * 3.2) / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional measured size, the bound for the WRAP_CONTENT title.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(accountView);
        measureChild(switchButton);
        setMeasuredDimension(contentWidth, containerHeight);
    }

    public void setLoginName(String loginName) {
        if (TextUtils.isEmpty(loginName)) {
            return;
        }
        accountView.setText(loginName);
    }
}
