/*
 * Lays out two fixed-size text buttons, sized from the screen's orientation and dimensions when
 * the view is built. In portrait they stack vertically around the centre; in landscape they sit
 * side by side. onMeasure gives each child an exact spec from its layout params, then reports its
 * own size as viewWidth by the two child heights plus 20dp. onLayout reads that height back
 * through viewHeight to centre the buttons. The parent's measure specs do not affect this size.
 */
package com.teltavio.template;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrerix.ysdk.common.ResourceUtil;

public class TeltaVioLoginView extends ViewGroup {

    public TeltaVioLoginView(Context context) {
        super(context);
        init();
    }

    public TeltaVioLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TeltaVioLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Field initializers run after the superclass constructor but before init in each constructor
     * body. As a result, resources are already available to dp, and both TextViews exist when
     * createView adds them.
     */
    private boolean portGame = true;
    private int loginViewHeight = dp(35);
    /**
     * Set by init: a fifth of the long side in landscape, two thirds of the short side in
     * portrait.
     */
    private int loginViewWidth;


    /**
     * Rounds to the nearest pixel: at density 2.75, dp(35) is 35 * 2.75 + 0.5 = 96.75, cast to 96.
     */
    protected final int dp(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }


    public final Drawable getDrawable(String name) {
        return getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), name));
    }

    public final TextView qqLoginView = new TextView(getContext());
    public final TextView wxLoginView = new TextView(getContext());

    private int viewWidth;
    private int viewHeight;

    /**
     * Both buttons get explicit pixel sizes in their layout params; the measure-spec helpers
     * depend on that, since a width or height of 0 makes them throw.
     */
    private void createView() {
        int padding = dp(3);

        qqLoginView.setLayoutParams(new ViewGroup.LayoutParams(loginViewWidth,
                loginViewHeight));
        qqLoginView.setText("与  QQ  好友玩");
        qqLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        qqLoginView.setPadding(padding, padding, padding, padding);
        qqLoginView.setTextColor(Color.WHITE);
        qqLoginView.setGravity(Gravity.CENTER);
        qqLoginView.setBackground(getDrawable("sw_ysdk_qq_login_bg"));
        addView(qqLoginView);

        wxLoginView.setLayoutParams(new ViewGroup.LayoutParams(loginViewWidth,
                loginViewHeight));
        wxLoginView.setText("与 微信 好友玩");
        wxLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        wxLoginView.setPadding(padding, padding, padding, padding);
        wxLoginView.setTextColor(Color.WHITE);
        wxLoginView.setGravity(Gravity.CENTER);
        wxLoginView.setBackground(getDrawable("sw_ysdk_wx_login_bg"));
        addView(wxLoginView);

    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        // Taking the max or min of the two metrics yields the long or short side whichever way the
        // display reports them. Example, 1080 x 2400 at density 3 in portrait: viewWidth 1080,
        // buttons 720 x 105.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewWidth = Math.max(width, height);
            portGame = false;
            loginViewWidth = viewWidth / 5;

        } else {
            viewWidth = Math.min(width, height);
            loginViewWidth = (int) (viewWidth / 1.5);
        }
        createView();
    }

    protected void autoLayout(View view, int left, int top) {
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    /**
     * 获取view的总宽度
     */
    protected final int getWidthAndMargin(View view) {
        // Margins count only when the params are MarginLayoutParams; the buttons here get plain
        // LayoutParams, so just the measured size comes back.
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            return view.getMeasuredWidth() + ((MarginLayoutParams) view.getLayoutParams()).leftMargin +
                    ((MarginLayoutParams) view.getLayoutParams()).rightMargin;
        } else {
            return view.getMeasuredWidth();
        }
    }

    /**
     * 获取view的总高度
     */
    protected final int getHeightAndMargin(View view) {
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            return view.getMeasuredHeight() + ((MarginLayoutParams) view.getLayoutParams()).topMargin +
                    ((MarginLayoutParams) view.getLayoutParams()).bottomMargin;
        } else {
            return view.getMeasuredHeight();
        }
    }

    protected final void autoMeasure(View view) {
        view.measure(defaultWidthMeasureSpec(view, this), defaultHeightMeasureSpec(view, this));
    }

    /**
     * With isRight, rightMargin is the gap from this view's right edge; otherwise it is used as
     * the left offset.
     */
    protected void autoLayout(View view, int rightMargin, int top, boolean isRight) {
        if (isRight) {
            autoLayout(view, getMeasuredWidth() - view.getMeasuredWidth() - rightMargin, top);
        } else {
            view.layout(rightMargin, top, rightMargin + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Portrait example with viewWidth 1080, viewHeight 270 and 720 x 105 buttons at density 3:
        // qqLoginView goes to left 180, top 135 - 105 - 9 = 21, and wxLoginView to top 135 + 9 =
        // 144.
        if (portGame) {
            autoLayout(qqLoginView, viewWidth / 2 - qqLoginView.getMeasuredWidth() / 2,
                    viewHeight / 2 - qqLoginView.getMeasuredHeight() - dp(3));
            autoLayout(wxLoginView, viewWidth / 2 - qqLoginView.getMeasuredWidth() / 2,
                    viewHeight / 2 + dp(3));

        } else {
            // Landscape example, 2400-wide screen at density 3: buttons 480 x 105, viewHeight 270;
            // qqLoginView at left 1200 - 480 - 15 = 705, top 135 - 52 = 83, wxLoginView at left
            // 1215.
            autoLayout(qqLoginView, viewWidth / 2 - qqLoginView.getMeasuredWidth() - dp(5),
                    viewHeight / 2 - qqLoginView.getMeasuredHeight() / 2);
            // Reads qqLoginView's top, so qqLoginView must be laid out by the call above first.
            autoLayout(wxLoginView, viewWidth / 2 + dp(5), qqLoginView.getTop());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that this view has a measured size, which the spec helpers read when a
        // child asks for WRAP_CONTENT.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoMeasure(qqLoginView);
        autoMeasure(wxLoginView);
        // With 105-pixel buttons at density 3 this is 105 + 105 + 60 = 270.
        viewHeight = qqLoginView.getMeasuredHeight() + wxLoginView.getMeasuredHeight() + dp(20);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private int defaultHeightMeasureSpec(View child, ViewGroup parent) {

        int spec = 0;

        LayoutParams layoutParams = child.getLayoutParams();
        int heightParam = layoutParams.height;
        // WRAP_CONTENT becomes AT_MOST this view's measured height, 0 throws, and any other value,
        // explicit pixel sizes included, becomes an EXACTLY spec of that value.
        switch (heightParam) {
            case LayoutParams.WRAP_CONTENT:
                spec = toAtMostMeasureSpec(parent.getMeasuredHeight());
                break;
            case 0:
                throw new IllegalArgumentException("height must be not zero");
            default:
                spec = toExactlyMeasureSpec(heightParam);
                break;
        }

        return spec;
    }

    private final int defaultWidthMeasureSpec(
            View child, ViewGroup parent) {

        int spec = 0;

        LayoutParams layoutParams = child.getLayoutParams();
        int widthParam = layoutParams.width;
        // Same mapping as defaultHeightMeasureSpec, for the width param.
        switch (widthParam) {
            case LayoutParams.WRAP_CONTENT:
                spec = toAtMostMeasureSpec(parent.getMeasuredWidth());
                break;
            case 0:
                throw new IllegalArgumentException("width must be not zero");
            default:
                spec = toExactlyMeasureSpec(widthParam);
                break;
        }
        return spec;
    }

    private int toAtMostMeasureSpec(int spec) {
        return MeasureSpec.makeMeasureSpec(spec, MeasureSpec.AT_MOST);
    }

    private int toExactlyMeasureSpec(int spec) {
        return MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY);

    }
}
