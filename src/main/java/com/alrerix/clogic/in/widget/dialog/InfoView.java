/*
 * Lays out the permission dialog's body at a fixed size worked out from the shorter screen side.
 * All size fields are set when the object is built, before initViews runs. Taking dpToPx(n) as n
 * dp, a shorter side of 360 dp gives contentWidth 300, dialogHeight min(220, 340) = 220,
 * scrollHeight 220 − 60 − 40 = 120 and scrollWidth 300 − 40 = 260. onMeasure measures every child
 * and then forces this size, and onLayout stacks the title, the scroll area and the bottom button,
 * each centred horizontally.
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

public class InfoView extends SWViewGroup {

    private final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    private final int margin = dpToPx(20);
    private final int contentWidth = Math.min(screenWidth,screenHeight) - dpToPx(60);
    private final int maxDialogHeight = dpToPx(220);
    /**
     * The dialog is capped at 220 dp, and on very small screens it shrinks to the shorter side
     * minus 20 dp.
     */
    private final int dialogHeight = Math.min(maxDialogHeight, Math.min(screenWidth ,screenHeight) - dpToPx(20));
    private final int rowHeight = dpToPx(30);
    /**
     * Room is left for two rows of rowHeight plus 40 dp of spacing. A small enough dialogHeight
     * would make this negative.
     */
    private final int scrollHeight = dialogHeight - rowHeight * 2 - dpToPx(40);
    private final int scrollWidth = contentWidth - margin * 2;

    public InfoView(Context context) {
        super(context);
        // The view fields below are set up before this call, because all field initialisers run
        // before the constructor body.
        initViews();
    }

    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    private void addLabel(TextView textView, String text) {
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Every label gets a fixed 120 dp by rowHeight box, whatever its text length.
        textView.setLayoutParams(new FixedLayoutParams(dpToPx(120), rowHeight));
        textView.setGravity(Gravity.CENTER);
        this.addView(textView);
    }
    private final ScrollView scrollView = new ScrollView(getContext());
    public final TextView contentView = new TextView(getContext());

    private void initViews() {
        setTitleText(titleView, "权限使用说明");
        titleView.setTextColor(Color.parseColor("#393C44"));
        addLabel(agreeButton, "我已阅读");
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(baseColor);
        // GradientDrawable takes the radius in pixels, so the rounding looks smaller on denser
        // screens.
        buttonBackground.setCornerRadius(10);
        agreeButton.setBackground(buttonBackground);
        agreeButton.setTextColor(Color.parseColor("#393C44"));
        agreeButton.setTypeface(Typeface.DEFAULT_BOLD);
        scrollView.setLayoutParams(new FixedLayoutParams(scrollWidth, scrollHeight));
        scrollView.setVerticalScrollBarEnabled(false);
        this.addView(scrollView);
        // The text takes its own height, at least the scroll height, so a long text scrolls and a
        // short one stays centred.
        contentView.setLayoutParams(new FixedLayoutParams(scrollWidth, LayoutParams.WRAP_CONTENT));
        contentView.setMinHeight(scrollHeight);
        // Placeholder text; InfoDialog replaces it in onCreate.
        contentView.setText("显示的内容");
        contentView.setTextColor(Color.parseColor("#9B9B9B"));
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        scrollView.addView(contentView);
    }

    @Override
    public void setupContent() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(10);
        setBackground(gradientDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        // The scroll area starts right under the title's bottom edge, so its top moves with the
        // title's measured height.
        layoutAt(scrollView, (getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, titleView.getBottom());
        layoutAt(agreeButton, (getMeasuredWidth() - agreeButton.getMeasuredWidth()) / 2, getBottom() - agreeButton.getMeasuredHeight() - dpToPx(10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(agreeButton);
        // contentView is measured before scrollView, so the text's wrapped height is already
        // known.
        measureChild(contentView);
        measureChild(scrollView);
        // This overrides whatever super.onMeasure set, so the parent's size specs have no effect.
        setMeasuredDimension(contentWidth, dialogHeight);
    }
}
