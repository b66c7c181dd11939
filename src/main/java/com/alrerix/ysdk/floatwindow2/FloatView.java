/*
 * Shows an age-rating badge in a floating window that the user can drag or tap. The constructor
 * picks the icon from the activation age type and sizes it to 50 by 65 dp. It publishes that pixel
 * size in the static viewWidth and viewHeight for FloatWindowManager, and snapshots the notch
 * helper's window origin and safe area. FloatWindowManager then passes in the window params with
 * setParams and marks the view attached; touches and animations move the window only after that. A
 * drag moves the window with the finger, and a release either opens the age-tip dialog on a tap or
 * snaps the badge to the nearer side, after which a 3-second timer runs hideToEdge.
 */
package com.alrerix.ysdk.floatwindow2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrerix.clogic.in.widget.CustomDialog;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.ResourceUtil;
import com.alrerix.ysdk.notch.NotchHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗View的实现
 */
public class FloatView extends LinearLayout {

    /**
     * Badge size in pixels, written by the constructor and read by FloatWindowManager.show for the
     * window size and starting x; being static, the last constructed badge sets it for all.
     */
    public static int viewWidth;
    public static int viewHeight;

    /**
     * Window params shared with FloatWindowManager through setParams; x and y are window-relative
     * and are rewritten by dragging, snapping and hiding.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;

    private float touchStartX; // 触点坐标
    private float touchStartY; // 触点坐标
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted from each raw position so the same
     * spot of the badge stays under the finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Latest raw screen position of the finger, read later by updatePosition and
     * snapToNearestEdge.
     */
    private float rawX;
    private float rawY;
    /**
     * Largest distance from the touch start seen during the current gesture, on each axis; tap or
     * drag is decided from these, not from the final position.
     */
    private float maxMoveX = 0;
    private float maxMoveY = 0;

    private Activity activity;

    /**
     * Running animations and the hide timer are all stopped on ACTION_DOWN, so none of them moves
     * the window during a new drag.
     */
    private ValueAnimator snapAnimator;
    private AnimatorSet animatorSet;
    private ValueAnimator edgeHideAnimator;
    private ValueAnimator idleAnimator;
    private Timer hideTimer;
    /**
     * Set by FloatWindowManager once addView succeeds; animation listeners skip updateViewLayout
     * while it is false, since the window manager rejects updates for a view it has not added.
     */
    private boolean attachedToWindow;

    /**
     * Safe area is in window coordinates with its top-left at 0,0; windowOrigin is the visible
     * frame's top-left on screen, subtracted from raw touch coordinates.
     */
    private Rect safeArea;
    private int[] windowOrigin;
    private NotchHelper notchHelper;

    public FloatView(final Activity activity) {
        super(activity);

        this.activity = activity;

        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // dpToPx adds 0.5 before this cast, so it rounds: at density 2.75, 50 dp is 137.5 + 0.5 =
        // 138 px and 65 dp is 178.75 + 0.5 = 179.25, cast to 179 px.
        int width = (int) dpToPx(50);
        int height = (int) dpToPx(65);

        String ageType = ActivationManager.getInstance().getAgeType();

        String ratingName = null;

        // The age type picks the age-rating icon. Any other age type returns here before inflating,
        // leaving notchHelper, windowOrigin and safeArea null.
        if ("1".equals(ageType)) {
            ratingName = "sw_png_age_eight_plus";
        } else if ("2".equals(ageType)) {
            ratingName = "sw_png_age_twelve_plus";
        } else if ("3".equals(ageType)) {
            ratingName = "sw_png_age_sixteen_plus";
        } else {
            return;
        }

        // Layout, view id and drawable are looked up by resource name at runtime through
        // ResourceUtil.
        int layoutId = ResourceUtil.getLayoutId(this.activity, "sw_float_small_view");

        LayoutInflater.from(this.activity).inflate(layoutId, this);

        ImageView iconView = findViewById(ResourceUtil.getIdResId(this.activity, "id_bok_float_view_icon"));

        // Both the icon's parent container and the icon get the badge size, so the window content
        // matches viewWidth by viewHeight.
        ViewGroup.LayoutParams layoutParams = ((LinearLayout) iconView.getParent()).getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        iconParams.width = width;
        iconParams.height = height;

        iconView.setImageResource(ResourceUtil.getDrawableId(this.activity, ratingName));

        viewWidth = width;
        viewHeight = height;

        if (this.layoutParams != null) {
            this.layoutParams.width = width;
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    + WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE   +WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, this.layoutParams);
        }

        // The helper subclass depends on the device; origin and safe area read here are read again
        // on configuration change and at each ACTION_DOWN.
        notchHelper = NotchHelper.create(this.activity);
        windowOrigin = notchHelper.getWindowOrigin();
        safeArea = notchHelper.getSafeArea();
    }

    /**
     * Pushes the badge to the edge of whichever half its left edge is in. An x right of the safe
     * area's middle goes to the right edge, anything else to the left. Start and end values are
     * equal, so x is set in one step.
     */
    private void hideToEdge() {
        int hideX = layoutParams.x;
        int safeCenterX = (safeArea.left + safeArea.right) / 2;
        if (hideX > safeCenterX) {
            hideX = safeArea.right - viewWidth;
        } else {
            hideX = safeArea.left;
        }

        // Kept in a field so ACTION_DOWN can end it before a new drag starts.
        animatorSet = new AnimatorSet();
        edgeHideAnimator = ValueAnimator.ofInt(hideX, hideX);
        edgeHideAnimator.setDuration(50);
        edgeHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only update the window while the badge is added to it.
                if (attachedToWindow) {
                    layoutParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                }
            }
        });

        animatorSet.playSequentially(edgeHideAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

        });
        animatorSet.start();
    }

    /**
     * Any pending timer is cancelled first, so only one hide is queued; after 3000 ms the timer's
     * own thread posts hideToEdge to the UI thread, where window updates are made.
     */
    private void scheduleHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideToEdge();
                    }
                });
            }
        }, 3000L);
    }

    /**
     * Converts the raw finger position to window coordinates. With origin (0, 63), finger at (500,
     * 400) and touch offset (20, 30), x = 480 and y = 307. Only y is clamped to [safeArea.top,
     * safeArea.bottom - viewHeight]; with bottom 2000 and height 179 a y of 1900 becomes 1821. x
     * may pass the sides until the snap brings it back.
     */
    private void updatePosition() {
        layoutParams.x = (int) (rawX - windowOrigin[0] - touchOffsetX);
        int y = (int) (rawY - windowOrigin[1] - touchOffsetY);
        if (y < safeArea.top) {
            y = safeArea.top;
        } else if (y > safeArea.bottom - viewHeight) {
            y = safeArea.bottom - viewHeight;
        }
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Uses system display density and returns a float with 0.5 added, so an int cast by the caller
     * rounds to the nearest pixel.
     */
    private float dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return dp * displayMetrics.density + 0.5f;
    }

    private void snapToNearestEdge() {
        // Compares the view's centre with the safe area's middle. With a safe area from 0 to 1080
        // and a 138 px view, a left edge at 420 gives a centre of 489, below 540, so it snaps to
        // safeArea.left. The snap starts where the drag left the view.
        int viewCenterX = (int) (rawX - windowOrigin[0] - touchOffsetX) + viewWidth / 2;
        int safeCenterX = (safeArea.left + safeArea.right) / 2;

        // Goes from the current left edge to safeArea.right - viewWidth or safeArea.left; with the
        // comment's numbers, from 420 to 0.
        snapAnimator = ValueAnimator.ofInt((int) (rawX - windowOrigin[0] - touchOffsetX), viewCenterX > safeCenterX ? safeArea.right - viewWidth : safeArea.left);
        snapAnimator.setDuration(50);
        snapAnimator.setInterpolator(new LinearInterpolator());
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (attachedToWindow) {
                    layoutParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                }
            }
        });
        // onAnimationEnd also runs when the snap is cancelled, so the hide timer is started both
        // on a finished and a cancelled snap.
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scheduleHide();
            }
        });
        snapAnimator.start();
    }

    /**
     * A tap hides the badge with alpha 0 while the dialog is open; one callback removes the window
     * on a later frame through hideDelayed, the other only makes the badge visible again.
     */
    private void showCloseDialog() {
        setAlpha(0);
        new CustomDialog(true, activity, ActivationManager.getInstance().getAgeTipText(), "关闭", "不再提示", "适龄提示", new CustomDialog.AbstractDialogListener() {
            @Override
            public void onCancelClick(View view) {
                FloatWindowManager.hideDelayed(FloatView.this.activity);
            }

            @Override
            public void onEnsureClick(View view) {
                setAlpha(1);
            }
        }, true).show();
    }

    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    /**
     * Null when the constructor returned before creating the notch helper.
     */
    public Rect getWindowSafeArea() {
        return safeArea;
    }

    /**
     * Rotation or size changes alter the visible frame and notch padding, so origin and safe area
     * are read again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        windowOrigin = notchHelper.getWindowOrigin();
        safeArea = notchHelper.getSafeArea();
    }

    /**
     * Returns true for every event so the view keeps receiving the whole gesture, including MOVE
     * and UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                    snapAnimator = null;
                }

                if (animatorSet != null) {
                    animatorSet.end();
                    animatorSet = null;
                }

                if (idleAnimator != null) {
                    idleAnimator.cancel();
                    idleAnimator = null;
                }

                // Comes after the snap cancel on purpose: cancelling the snap runs its end
                // listener, which schedules a new hide timer, and this line cancels that timer
                // too.
                if (hideTimer != null) {
                    hideTimer.cancel();
                    hideTimer = null;
                }

                if (getAlpha() == 0.5f) {
                    setAlpha(1);
                }

                // getX/getY are relative to the view, getRawX/getRawY to the screen.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();

                rawX = event.getRawX();
                rawY = event.getRawY();
                // Read again at each touch start so a changed visible frame, such as a new
                // rotation or shown system bars, is used for this drag.
                windowOrigin = notchHelper.getWindowOrigin();
                safeArea = notchHelper.getSafeArea();
                break;

            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();

                float dx = Math.abs(rawX - touchStartX);

                float dy = Math.abs(rawY - touchStartY);

                maxMoveX = maxMoveX > dx ? maxMoveX : dx;
                maxMoveY = maxMoveY > dy ? maxMoveY : dy;

                updatePosition();
                break;

            case MotionEvent.ACTION_UP:
                rawX = event.getRawX();
                rawY = event.getRawY();

                dx = Math.abs(rawX - touchStartX);

                dy = Math.abs(rawY - touchStartY);

                maxMoveX = maxMoveX > dx ? maxMoveX : dx;
                maxMoveY = maxMoveY > dy ? maxMoveY : dy;
                // A tap needs both maxima at 5 px or less. A finger that drifts 8 px and returns
                // to 2 px has maxMoveX 8, so it counts as a drag and snaps.
                if (maxMoveX <= 5 && maxMoveY <= 5) {
                    showCloseDialog();
                } else {
                    snapToNearestEdge();
                }
                // Reset so the next gesture's maxima start from zero.
                maxMoveX = 0;
                maxMoveY = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is neither tap nor drag; the next one starts from zero.
                maxMoveX = 0;
                maxMoveY = 0;
                break;
        }
        return true;
    }

    public void setAttachedToWindow(boolean attachedToWindow) {
        this.attachedToWindow = attachedToWindow;
    }

    /**
     * Must be called before any touch or animation, since they write x and y into these params.
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

}
