/*
 * Builds the consent dialog's content: a title, a fixed-height scrolling text area and two
 * buttons. Sizes derive from the smaller screen side, so the box fits in both orientations. All
 * sizes are computed once in field initializers, so a later rotation keeps the first values.
 * onMeasure measures each child and then forces the box to dialogWidth by dialogHeight. onLayout
 * stacks the title and the scroll area from the top and puts the buttons on one row near the
 * bottom. InfoAgreeDialog fills contentView and wires up both buttons.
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

public class InfoAgreeView extends SWViewGroup {
    /**
     * These initializers run after the SWViewGroup constructor returns and before initViews, so
     * resources and dpToPx are usable here and every size is ready when the children are built.
     */
    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;

    private final int margin = dpToPx(20);


    /**
     * Example, assuming dpToPx multiplies by 3 on a 1080 by 2340 screen. The smaller side is 1080,
     * so dialogWidth is 1080 - 180 = 900, and contentWidth below is 900 - 120 = 780.
     */
    private final int dialogWidth = Math.min(screenWidth, screenHeight) - dpToPx(60);
    private final int maxHeight = dpToPx(320);
    /**
     * Capped at dpToPx(320), and never taller than the smaller side less dpToPx(20). In the
     * example this is min(960, 1020) = 960.
     */
    private final int dialogHeight = Math.min(maxHeight, Math.min(screenWidth, screenHeight) - dpToPx(20));

    private final int buttonHeight = dpToPx(30);
    /**
     * Leaves room for the title and buttons: dialogHeight minus two button heights minus
     * dpToPx(20). In the example this is 960 - 180 - 60 = 720.
     */
    private final int scrollHeight = dialogHeight - buttonHeight * 2 - dpToPx(20);
    private final int contentWidth = dialogWidth - margin * 2;
    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    public final TextView refuseButton = new TextView(getContext());
    private final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());
    public InfoAgreeView(Context context) {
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
        setTitleText(titleView, "隐私政策");
        titleView.setTextColor(Color.parseColor("#393C44"));

        addLabel(agreeButton, "同意");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(baseColor);
        drawable.setCornerRadius(10);
        agreeButton.setBackground(drawable);
        agreeButton.setTextColor(Color.WHITE);

        addLabel(refuseButton, "暂不使用");
        refuseButton.setTextColor(Color.parseColor("#393C44"));

        // The scroll area has a fixed box, while the text inside it is WRAP_CONTENT tall, so text
        // longer than scrollHeight scrolls instead of growing the dialog.
        scrollView.setLayoutParams(new FixedLayoutParams(contentWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);

        contentView.setLayoutParams(new FixedLayoutParams(contentWidth, LayoutParams.WRAP_CONTENT));
        // Placeholder text that InfoAgreeDialog overwrites in onCreate.
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.START);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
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
        // The title is centred at the top. The scroll area is centred under it and reads
        // titleView.getBottom(), so the title must be laid out first.
        layoutAt(titleView,(getMeasuredWidth() - titleView.getMeasuredWidth()) / 2,0);
        layoutAt(scrollView,(getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2,titleView.getBottom());

        // The refuse button sits at the left margin, dpToPx(5) above getBottom(). The agree button
        // is then placed by layoutAlign using refuse's top, so refuse must be laid out first.
        layoutAt(refuseButton, margin, getBottom() - refuseButton.getMeasuredHeight() - dpToPx(5));
        layoutAlign(agreeButton, margin,refuseButton.getTop(),true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // contentView is measured before its ScrollView parent. The group's own size is then
        // forced to the fixed box, overriding what super.onMeasure set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(refuseButton);
        measureChild(contentView);
        measureChild(scrollView);
        setMeasuredDimension(dialogWidth, dialogHeight);
    }
}
