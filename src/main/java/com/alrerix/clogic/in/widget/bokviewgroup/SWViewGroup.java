/*
 * Base for the absolutely positioned view groups in this package: subclasses add children with
 * FixedLayoutParams, measure each through measureChild and place them with layoutAt or
 * layoutAlign. The constructors resolve a context and load theme colours from named resources.
 * They then call onInit and setupContent, which run before any subclass field initializer or
 * constructor body, so overrides must not rely on subclass fields. Helper methods build a styled
 * title, protocol texts and a checkbox and add each one at once. Sizes are converted from dp
 * through the system display metrics.
 */
package com.alrerix.clogic.in.widget.bokviewgroup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.ysdk.common.ResourceUtil;

public abstract class SWViewGroup extends ViewGroup {

    /**
     * Parsed from a colour string resource looked up by name; an unparseable value makes
     * Color.parseColor throw during construction.
     */
    protected final int baseColor =
            Color.parseColor(ResourceUtil.getColorValue(getContext(), "sw_color_base"));
    protected final int darkGreyColor;
    private final int rowHeight = dpToPx(30);
    private final int elevation = dpToPx(2);
    protected final int buttonHeight = dpToPx(30);
    protected final int smallSpacing = dpToPx(3);
    protected final int titleHeight = dpToPx(45);
    private final int padding = dpToPx(2);

    public SWViewGroup(final Context context) {
        // A null context falls back to the static application context held by SWApplication.
        super(context == null ? SWApplication.context : context);
        Color.parseColor(ResourceUtil.getColorValue(getContext(), "sw_color_grey"));
        darkGreyColor =
                Color.parseColor(ResourceUtil.getColorValue(getContext(), "sw_color_dark_grey"));
        // Order matters: onInit, then setupContent. Both are virtual calls made while the subclass
        // is still uninitialised.
        onInit();
        setupContent();
    }

    public SWViewGroup(final Context context, final AttributeSet attrs) {
        super(context == null ? SWApplication.context : context, attrs);
        Color.parseColor(ResourceUtil.getColorValue(getContext(), "sw_color_grey"));
        darkGreyColor =
                Color.parseColor(ResourceUtil.getColorValue(getContext(), "sw_color_dark_grey"));
        onInit();
        setupContent();
    }

    /**
     * Children show their pressed state at once, which suits a group that does not scroll.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Places nothing; each subclass overrides it to lay out its own children.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
                            final int b) {

    }

    protected void onInit() {

    }

    /**
     * Called once from each constructor, after onInit.
     */
    public abstract void setupContent();

    // WRAP_CONTENT is bounded by the parent's height, any other value is taken as an exact size
    private int measureHeight(final View child, final ViewGroup parent) {
        // A layout-param height of 0 throws, so every child must carry a non-zero height.
        final int layoutParamValue = child.getLayoutParams().height;
        final int heightSpec;
        switch (layoutParamValue) {
            case LayoutParams.WRAP_CONTENT:
                // AT_MOST uses this group's current measured height, so the group must have set
                // its own dimension first.
                heightSpec = wrapContentSpec(parent.getMeasuredHeight());
                break;
            case 0:
                throw new IllegalArgumentException("height must be not zero");
            default:
                heightSpec = exactSpec(layoutParamValue);
                break;
        }
        return heightSpec;
    }

    private int wrapContentSpec(final int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    private int exactSpec(final int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    // WRAP_CONTENT is bounded by the parent's width, any other value is taken as an exact size
    private int measureWidth(final View child, final ViewGroup parent) {
        final int widthSpec;
        final int layoutParamValue = child.getLayoutParams().width;
        switch (layoutParamValue) {
            case LayoutParams.WRAP_CONTENT:
                widthSpec = wrapContentSpec(parent.getMeasuredWidth());
                break;
            case 0:
                throw new IllegalArgumentException("width must be not zero");
            default:
                widthSpec = exactSpec(layoutParamValue);
                break;
        }
        return widthSpec;
    }

    protected void setIconImage(final ImageView view, final String resourceName) {
        // Icons are square, one row height (30dp) on each side.
        view.setLayoutParams(new FixedLayoutParams(rowHeight, rowHeight));
        view.setImageDrawable(getDrawableByName(resourceName));
        addView(view);
    }

    protected void layoutAt(final View child, final int left, final int top) {
        // left and top are relative to this group; the child keeps the size chosen in its last
        // measure pass.
        child.layout(left, top, child.getMeasuredWidth() + left, child.getMeasuredHeight() + top);
    }

    protected final CheckBox getCheckbox() {
        // Each call creates and adds a new checkbox, so calling it twice adds two.
        final CheckBox checkbox = new CheckBox(getContext());
        checkbox.setLayoutParams(new FixedLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(checkbox);
        return checkbox;
    }

    protected final TextView getProtocolTextView() {
        final TextView textView = new TextView(getContext());
        textView.setLayoutParams(new FixedLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil.getStringText(getContext(), "bok_string_user_register_protocol_text"));
        textView.setPadding(0, padding, 0, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(baseColor);
        addView(textView);
        return textView;
    }

    protected final TextView getReadAndAgreeTextView() {
        final TextView textView = new TextView(getContext());
        textView.setLayoutParams(new FixedLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil.getStringText(getContext(), "bok_string_protocol_agree_text"));
        textView.setPadding(0, padding, 0, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(darkGreyColor);
        addView(textView);
        return textView;
    }

    protected final int dpToPx(final int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.625, 30dp gives
        // 78.75 + 0.5 = 79.25, so 79 px. The system metrics are used, not those of this view's
        // context.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    protected void setTitleText(final TextView textView, final String text) {
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(baseColor);
        // The title height is fixed at 45dp while its width wraps the text.
        textView.setLayoutParams(new FixedLayoutParams(LayoutParams.WRAP_CONTENT, titleHeight));
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    protected void layoutAlign(final View v, final int margin, final int top,
                               final boolean fromRight) {
        // With fromRight, margin is the gap between the view's right edge and this group's right
        // edge: a group 900 px wide, a view 360 px wide and a margin of 60 give left = 480.
        if (fromRight) {
            layoutAt(v, getMeasuredWidth() - v.getMeasuredWidth() - margin, top);
        } else {
            v.layout(margin, top, margin + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }

    protected void setElevation(final View v) {
        // Elevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setElevation(elevation);
        }
    }

    public final Drawable getDrawableByName(final String name) {
        return getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), name));
    }

    protected final void measureChild(final View view) {
        // The width and height specs are built separately from the child's own layout params;
        // neither uses the spec this group received.
        view.measure(
                measureWidth(view, this),
                measureHeight(view, this)
        );
    }

}
