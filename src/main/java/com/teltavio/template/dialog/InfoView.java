/*
 * Builds the notice dialog's content: a title, a fixed-height scroll area holding the body, and
 * one centred confirm button near the bottom. As in the consent layout, sizes come from the
 * smaller screen side and are fixed once at construction. Here the height cap is lower and a
 * larger gap is reserved below the scroll area. onMeasure measures every child and forces the box
 * to dialogWidth by dialogHeight. onLayout centres each child horizontally.
 */
package com.teltavio.template.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;
import com.alrerix.clogic.in.widget.bokviewgroup.SWViewGroup;

public class InfoView extends SWViewGroup {
    /**
     * Field initializers run after the SWViewGroup constructor and before initViews, so these
     * sizes are ready when the children are built.
     */
    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;

    private final int margin = dpToPx(20);


    private final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    private final int maxHeight = dpToPx(290);
    /**
     * Example, assuming dpToPx multiplies by 3 on a 1080 by 2340 screen: dialogWidth is 900 and
     * dialogHeight is min(870, 1020) = 870.
     */
    private final int dialogHeight = Math.min(maxHeight, Math.min(screenWidth, screenHeight) - dpToPx(20));
    private final int buttonHeight = dpToPx(30);
    /**
     * Reserves dpToPx(40) on top of two button heights. In the example this gives 870 - 180 - 120
     * = 570, and contentWidth is 780.
     */
    private final int scrollHeight = dialogHeight - buttonHeight * 2 - dpToPx(40);
    private final int contentWidth = dialogWidth - margin * 2;
    public final TextView titleView = new TextView(getContext());
    public final TextView confirmButton = new TextView(getContext());

    private final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());

    public InfoView(Context context) {
        super(context);
        initViews();
    }


    /**
     * Shared button setup: a fixed dpToPx(120) by buttonHeight box with centred 14sp text, added
     * directly to this group.
     */
    private void addLabel(TextView label, String text) {
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        FixedLayoutParams params = new FixedLayoutParams(dpToPx(120), buttonHeight);
        label.setLayoutParams(params);
        label.setGravity(Gravity.CENTER);
        addView(label);
    }

    private void initViews() {
        setTitleText(titleView, "权限使用说明");
        titleView.setTextColor(Color.parseColor("#393C44"));

        // InfoDialog.setEnsureText can replace this label after creation.
        addLabel(confirmButton, "我已阅读");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(baseColor);
        drawable.setCornerRadius(10);
        confirmButton.setBackground(drawable);
        confirmButton.setTextColor(Color.WHITE);

        // The scroll box is fixed, so any body longer than scrollHeight scrolls instead of
        // enlarging the dialog.
        scrollView.setLayoutParams(new FixedLayoutParams(contentWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        // The text is at least as tall as the scroll area, so short text sits vertically centred in
        // it; longer text keeps its full height, which the scroll view measures last.
        contentView.setLayoutParams(new FixedLayoutParams(contentWidth, scrollHeight));
        contentView.setMinHeight(scrollHeight);
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        scrollView.addView(contentView);
    }

    @Override
    public void setupContent() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(10);
        setBackground(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The scroll area reads titleView.getBottom(), so the title must be laid out before it.
        layoutAt(titleView,(getMeasuredWidth() - titleView.getMeasuredWidth()) / 2,0);
        layoutAt(scrollView,(getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2,titleView.getBottom());

        // The confirm button is centred horizontally and sits dpToPx(10) above getBottom().
        layoutAt(confirmButton, (getMeasuredWidth() - confirmButton.getMeasuredWidth()) / 2, getBottom() - confirmButton.getMeasuredHeight() - dpToPx(10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured after super.onMeasure, and then the measured size is forced to the
        // fixed box.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(confirmButton);
        measureChild(contentView);
        measureChild(scrollView);
        setMeasuredDimension(dialogWidth, dialogHeight);
    }
}
