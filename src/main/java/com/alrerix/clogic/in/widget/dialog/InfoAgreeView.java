/*
 * Draws the consent panel: a bold title at the top, a scrolling body text below it and a decline
 * and agree button pair along the bottom. All sizes are fixed at construction from the screen's
 * short side, so the panel keeps one size whatever specs its parent passes. setupContent, run from
 * the base constructor, gives the panel a white rounded background. initViews then adds the title,
 * the buttons and the scroll view in that order, with the body text inside the scroll view; the
 * dialog fills contentText and wires the buttons.
 */
package com.alrerix.clogic.in.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;
import com.alrerix.clogic.in.widget.bokviewgroup.SWViewGroup;

public class InfoAgreeView extends SWViewGroup {

    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    private final int sidePadding = dpToPx(20);
    /**
     * Sized from the short screen side: on a 1080 x 2340 px screen at density 3, dialogWidth =
     * 1080 - 180 = 900.
     */
    private final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    private final int maxWidth = dpToPx(320);
    /**
     * The smaller of 320dp and the short side minus 20dp: min(960, 1020) = 960 in the same
     * example.
     */
    private final int dialogHeight =
            Math.min(maxWidth, Math.min(screenWidth, screenHeight) - dpToPx(20));

    private final int margin = dpToPx(30);
    /**
     * Leaves room for the title and button rows: 960 - 2 * 90 - 84 = 696 px of scrolling text
     * height in the example.
     */
    private final int scrollHeight = dialogHeight - margin * 2 - dpToPx(28);
    /**
     * 900 - 2 * 60 = 780 px in the example, centred so each side keeps 20dp.
     */
    private final int scrollWidth = dialogWidth - sidePadding * 2;

    private final ScrollView scrollView = new ScrollView(getContext());
    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    public final TextView declineButton = new TextView(getContext());


    public final TextView contentText = new TextView(getContext());

    public InfoAgreeView(final Context context) {
        super(context);
        initViews();
    }

    private void setupButton(final TextView textView, final String text) {
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Buttons are 120dp wide and one margin (30dp) tall.
        textView.setLayoutParams(new FixedLayoutParams(dpToPx(120), margin));
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    private void initViews() {
        setTitleText(titleView, "个人信息保护指引");
        titleView.setTextColor(Color.parseColor("#393C44"));
        setupButton(agreeButton, "同意");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(baseColor);
        drawable.setCornerRadius(10f);
        agreeButton.setTextColor(Color.parseColor("#393C44"));
        agreeButton.setTypeface(Typeface.DEFAULT_BOLD);
        setupButton(declineButton, "暂不使用");
        declineButton.setTextColor(Color.parseColor("#9B9B9B"));

        scrollView.setLayoutParams(new FixedLayoutParams(scrollWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // A fixed width makes lines wrap inside the scroll view; the height grows with the text
        // and scrolls once it passes scrollHeight.
        contentText.setLayoutParams(new FixedLayoutParams(scrollWidth, LayoutParams.WRAP_CONTENT));
        contentText.setText("显示的内容");
        contentText.setTextColor(Color.parseColor("#9B9B9B"));
        contentText.setGravity(Gravity.START);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        scrollView.addView(contentText);
    }

    @Override
    public void setupContent() {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(10f);
        setBackground(drawable);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
                            final int b) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // Uses the title's bottom, so the title must be laid out first.
        layoutAt(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        // The bottom edge sits 10dp above getBottom(), the panel's bottom edge in its parent's
        // coordinates.
        layoutAt(declineButton, sidePadding, getBottom() - declineButton.getMeasuredHeight() - dpToPx(10));
        // Shares the decline button's top, so that button must be placed first; the agree button
        // keeps 20dp from the right edge.
        layoutAlign(agreeButton, sidePadding, declineButton.getTop(), true);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(declineButton);
        measureChild(scrollView);
        measureChild(contentText);
        // The final size is the precomputed dialog size, independent of the incoming specs.
        setMeasuredDimension(dialogWidth, dialogHeight);
    }

}
