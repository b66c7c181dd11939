/*
 * Base for views built in code rather than from XML. It holds shared sizes and colours in pixels
 * and helpers that add children with FixedLayoutParams. It measures and places children in two
 * steps: measureChild turns each child's params into a measure spec, and layout places the child
 * at its measured size. The constructor builds a plain white backgroundDrawable and then calls the
 * subclass's applyBackground. A subclass such as AutoLoginView measures its children after
 * super.onMeasure and positions them in onLayout.
 */
package com.alrerix.clogic.in.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.ysdk.common.ResourceUtil;

public abstract class BaseViewGroup extends ViewGroup {

    /**
     * Field initializers run after the ViewGroup super constructor has stored the context, so
     * getResources works here. Both values are in pixels, as the display reports them.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * The colour comes back from ResourceUtil as a string, and Color.parseColor throws
     * IllegalArgumentException if it cannot parse it.
     */
    public final int baseColor = Color.parseColor(ResourceUtil.getColorValue(getContext(), "sw_color_base"));
    protected final int titlePadding = dpToPx(20);
    protected final int itemMargin = dpToPx(20);
    protected final int smallPadding = dpToPx(10);
    protected final int defaultSize = dpToPx(35);
    protected final int defaultHeight = dpToPx(35);
    protected final int grayColor = Color.parseColor("#5A5A5A");
    protected final int iconSize = dpToPx(35);
    protected GradientDrawable backgroundDrawable;

    public BaseViewGroup(Context context, AttributeSet attrs) {
        // A null context is swapped for SWApplication.context here and again in the three-argument
        // constructor, which covers callers of either constructor.
        this(context == null ? SWApplication.context : context, attrs, -1);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context == null ? SWApplication.context : context, attrs, defStyleAttr);
        // Runs after this class's field initializers but before any subclass's, so applyBackground
        // sees subclass fields still unset.
        initBackground();
        applyBackground();
    }

    /**
     * Width 0 throws. WRAP_CONTENT gives AT_MOST the group's current measured width, so the group
     * needs a measured size first. Any other value is taken as a pixel size and gives EXACTLY,
     * e.g. width 200 yields EXACTLY 200.
     */
    private int measureWidthSpec(View child, ViewGroup viewGroup) {
        int widthSpec;
        ViewGroup.LayoutParams params = child.getLayoutParams();
        switch (params.width) {
            case 0:
                throw new IllegalArgumentException("width must be not zero");
            case LayoutParams.WRAP_CONTENT:
                widthSpec = atMostSpec(viewGroup.getMeasuredWidth());
                break;
            default:
                widthSpec = exactSpec(params.width);
                break;
        }
        return widthSpec;
    }

    /**
     * Follows the same rules as measureWidthSpec, applied to height and the group's measured
     * height.
     */
    private int measureHeightSpec(View child, ViewGroup viewGroup) {
        int heightSpec;
        ViewGroup.LayoutParams params = child.getLayoutParams();
        switch (params.height) {
            case 0:
                throw new IllegalArgumentException("height must be not zero");
            case LayoutParams.WRAP_CONTENT:
                heightSpec = atMostSpec(viewGroup.getMeasuredHeight());
                break;
            default:
                heightSpec = exactSpec(params.height);
                break;
        }
        return heightSpec;
    }

    private int exactSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    private int atMostSpec(int parentSize) {
        return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
    }

    /**
     * Places the view at its measured size, so it must be measured first.
     */
    protected void layout(View view, int left, int top) {
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    /**
     * Uses the system display metrics and adds 0.5 before truncation, which rounds to the nearest
     * pixel: 35 dp at density 1.5 is 52.5 + 0.5 = 53 px.
     */
    protected final int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    protected final Drawable getDrawableByName(String name) {
        return getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), name));
    }

    private void initBackground() {
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.WHITE);
        // This radius is 20 raw pixels, not converted from dp.
        backgroundDrawable.setCornerRadius(20);
    }

    protected abstract void applyBackground();

    protected void addSquareImage(ImageView image, String name) {
        image.setLayoutParams(new FixedLayoutParams(iconSize, iconSize));
        image.setImageDrawable(getDrawableByName(name));
        addView(image);
    }

    public void addButton(TextView button, String text) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(baseColor);
        bg.setCornerRadius(10);
        // Buttons are 100 dp wide by defaultSize high, while the corner radius set above is 10 raw
        // pixels.
        button.setLayoutParams(new FixedLayoutParams(dpToPx(100), defaultSize));
        button.setText(text);
        button.setPadding(0, dpToPx(2), 0, dpToPx(2));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        button.setBackground(bg);
        addView(button);
    }

    protected void addEditText(EditText edt, int width, int height, String hint) {
        edt.setLayoutParams(new FixedLayoutParams(width, height));
        // Removing the background drops the default underline, so only the hint and the text show.
        edt.setBackground(null);
        edt.setHint(hint);
        edt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        edt.setPadding(dpToPx(5), dpToPx(2), dpToPx(5), dpToPx(2));
        edt.setGravity(Gravity.CENTER_VERTICAL);
        addView(edt);
    }

    protected void addImage(ImageView image, int width, int height, String name) {
        image.setLayoutParams(new FixedLayoutParams(width, height));
        image.setImageDrawable(getDrawableByName(name));
        addView(image);
    }

    protected void addTitleText(TextView text, String content) {
        // The WRAP_CONTENT width makes measureChild give the title AT_MOST this group's measured
        // width.
        text.setLayoutParams(new FixedLayoutParams(LayoutParams.WRAP_CONTENT, defaultHeight));
        text.setText(content);
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(grayColor);
        text.setGravity(Gravity.CENTER);
        addView(text);
    }

    /**
     * When fromRight is true, the view's right edge sits padding px from this group's right edge.
     * Otherwise its left edge sits at padding.
     */
    protected void layoutAligned(View view, int padding, int top, boolean fromRight) {
        if (fromRight) {
            int left = getMeasuredWidth() - view.getMeasuredWidth() - padding;
            layout(view, left, top);
        } else {
            view.layout(padding, top, padding + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    /**
     * Final, so every subclass measures children the same way. Call it after this group has a
     * measured size, as AutoLoginView does after super.onMeasure.
     */
    protected final void measureChild(View child) {
        int widthSpec = measureWidthSpec(child, this);
        int heightSpec = measureHeightSpec(child, this);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Returning false shows a child's pressed state at once instead of after the delay meant for
     * scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
