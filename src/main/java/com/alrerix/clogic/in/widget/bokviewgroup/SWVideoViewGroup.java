/*
 * Full-screen container that stacks a video view, a loading indicator and a skip button. The
 * constructor reads the real display size, gives the video view exactly that size and adds the
 * three children in drawing order, so the loading view and the button paint over the video.
 * onMeasure measures each child from its fixed params and then claims the full real screen size,
 * ignoring the incoming specs. onLayout centres the video and loading views and pins the button
 * near the bottom.
 */
package com.alrerix.clogic.in.widget.bokviewgroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.alrerix.clogic.in.widget.loading.CustomLoadingView;
import com.alrerix.ysdk.common.LogUtil;

public class SWVideoViewGroup extends SWViewGroup {

    public final SWFullVideoView videoView = new SWFullVideoView(getContext());
    public final CustomLoadingView loadingView = new CustomLoadingView(getContext(), null);
    public final Button skipButton = new Button(getContext());
    /**
     * Starts from the display metrics size, which getRealSize replaces during construction with
     * the full physical size.
     */
    private int width = getResources().getDisplayMetrics().widthPixels;
    private int height = getResources().getDisplayMetrics().heightPixels;


    public SWVideoViewGroup(final Context context) {
        super(context);
        // Runs after the base constructor has already called onInit and setupContent, so those
        // hooks still see these children as null.
        initViews();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
                            final int b) {
        layoutAt(videoView, (getMeasuredWidth() - videoView.getMeasuredWidth()) / 2,
                (getMeasuredHeight() - videoView.getMeasuredHeight()) / 2);
        // Centred both ways: in a 1080 x 2340 px group at density 3, the 900 px loading view gets
        // left = (1080 - 900) / 2 = 90 and top = (2340 - 900) / 2 = 720.
        layoutAt(loadingView, (getMeasuredWidth() - loadingView.getMeasuredWidth()) / 2,
                (getMeasuredHeight() - loadingView.getMeasuredHeight()) / 2);
        // Horizontally centred, with its bottom edge 50dp above the group's bottom.
        layoutAt(skipButton, (getMeasuredWidth() - skipButton.getMeasuredWidth()) / 2,
                getMeasuredHeight() - skipButton.getMeasuredHeight() - dpToPx(50));
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must follow super.onMeasure, because measureChild bounds WRAP_CONTENT children by this
        // group's measured size, which super.onMeasure has just set.
        measureChild(videoView);
        measureChild(loadingView);
        measureChild(skipButton);
        // The real screen size wins over whatever the parent's specs allowed, even if the parent
        // offered less.
        setMeasuredDimension(width, height);
    }

    private void initViews() {
        // Must run before the video view's params are built, since they copy width and height.
        getRealSize();
        videoView.setLayoutParams(new FixedLayoutParams(width, height));
        addView(videoView);

        loadingView.setLayoutParams(new FixedLayoutParams(dpToPx(300), dpToPx(300)));
        addView(loadingView);

        skipButton.setLayoutParams(new FixedLayoutParams(dpToPx(80), buttonHeight));
        int bgColor = Color.parseColor("#DFDFE0");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        // Corner radius is in pixels, not dp.
        drawable.setCornerRadius(50);
        skipButton.setBackground(drawable);
        skipButton.setText("跳过");
        skipButton.setTypeface(Typeface.DEFAULT_BOLD);
        skipButton.setTextColor(Color.BLACK);
        skipButton.setPadding(smallSpacing, smallSpacing, smallSpacing, smallSpacing);
        skipButton.setGravity(Gravity.CENTER);
        addView(skipButton);

    }

    private void getRealSize() {
        //获取屏幕实际尺寸
        final WindowManager windowManager =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // API 小于17 ，取值可能不准确
            display.getSize(outPoint);
        } else {
            // getRealSize includes the areas taken by system decorations such as the navigation
            // bar.
            display.getRealSize(outPoint);
        }
        LogUtil.debug("viewGroupWidth = " + width + ",, viewGroupHeight = " + height);
        width = outPoint.x;
        height = outPoint.y;
        LogUtil.debug("viewGroupWidth = " + width + ",, viewGroupHeight = " + height);
    }

    /**
     * Left empty because it runs from the base constructor, before this class's fields exist.
     */
    @Override
    public void setupContent() {

    }

}
