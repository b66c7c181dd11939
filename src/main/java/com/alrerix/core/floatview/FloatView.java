/*
 * Draggable floating icon that lives in its own window and moves by rewriting that window's layout
 * params x and y. Touches drive it: a press stops running animations and the idle timer, a drag
 * moves the window with the finger inside the safe area's vertical bounds, and a release either
 * counts as a tap, handled by handleTap, or animates the icon to the nearer side edge. After each
 * edge animation, and once after construction, a 3-second timer spins the icon and slides it half
 * out of view at reduced alpha. The owner must call setParams and mark the view attached, since
 * animation frames write to the window only while attached.
 */
package com.alrerix.core.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrerix.package_.util.ToastUtil;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.ResourceUtil;
import com.alrerix.ysdk.notch.NotchHelper;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends LinearLayout {


    /**
     * Icon size in pixels, read from the inflated layout by the constructor; static, so the most
     * recently built view sets it for every instance.
     */
    public static int floatWidth;
    public static int floatHeight;

    /**
     * Touch point inside the view at the press, subtracted during drags so the grabbed spot stays
     * under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    /**
     * Latest raw screen coordinates of the touch, updated on each move and release.
     */
    public float rawX;
    public float rawY;

    /**
     * Raw screen coordinates at the press; distances from here decide tap versus drag.
     */
    public float downRawX;
    public float downRawY;

    /**
     * Window origin on screen, index 0 the x and index 1 the y, subtracted from raw coordinates to
     * get window positions; refreshed on each press and configuration change.
     */
    public int[] location;

    /**
     * Params of this view's window, set by the owner through setParams; every move and animation
     * frame writes x or y here and then pushes them with updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Kept so a new press or release can stop them: edgeAnimator snaps after a drag,
     * rotateAnimator and snapAnimator run in sequence inside animatorSet for the idle fade, and
     * hideTimer counts down to that fade.
     */
    public ValueAnimator edgeAnimator;
    public ObjectAnimator rotateAnimator;
    public ValueAnimator snapAnimator;
    public AnimatorSet animatorSet;
    public ValueAnimator dockAnimator;
    public Timer hideTimer;

    /**
     * Bounds from the helper: left and right set the dock targets, top and bottom clamp drags.
     */
    public Rect safeArea;
    public WindowManager windowManager;
    public Activity activity;
    public NotchHelper config;
    public float moveX = 0;
    public float moveY = 0;
    /**
     * Gate for the animation listeners: frames update the window only while true.
     */
    public boolean attached;

    public final ImageView iconView;

    public FloatView(final Activity context) {
        super(context);
        // Result is not used.
        dpToPx(65);
        this.activity = context;
        this.windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Inflates the layout into this view and takes the icon's declared width and height as the
        // float size.
        int layout = ResourceUtil.getLayoutId(activity, "sw_float_small_view");
        LayoutInflater.from(activity).inflate(layout, this);
        iconView = findViewById(ResourceUtil.getIdResId(activity, "id_bok_float_view_icon"));
        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        floatWidth = iconParams.width;
        floatHeight = iconParams.height;
        if (null != layoutParams) {
            layoutParams.width = floatWidth;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.updateViewLayout(this, layoutParams);
        }

        // fadeToEdge reads layoutParams and safeArea, so both must be set before these 3 seconds
        // pass; the lines below set safeArea and the owner supplies the params.
        scheduleAutoHide();
        config = NotchHelper.create(activity);
        location = config.getWindowOrigin();
        safeArea = config.getSafeArea();
    }

    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    public void setAttachedToWindow(boolean attached) {
        this.attached = attached;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }
    /**
     * Always consumes the event, so the press, moves and release all reach this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Cancelling runs its end listener, which restarts the idle timer; the timer is
                // cancelled further down for that reason.
                if (edgeAnimator != null) {
                    edgeAnimator.cancel();
                    edgeAnimator = null;
                }

                // end rather than cancel jumps the fade to its final values and runs its end
                // listener, which sets alpha to 0.5; the check below then restores full alpha, so
                // this has to come first.
                if (animatorSet != null) {
                    animatorSet.end();
                    animatorSet = null;
                }

                if (dockAnimator != null) {
                    dockAnimator.cancel();
                    dockAnimator = null;
                }

                if (hideTimer != null) {
                    hideTimer.cancel();
                    hideTimer = null;
                }

                // Undoes the faded state left by fadeToEdge.
                if (getAlpha() == 0.5f) {
                    setAlpha(1);
                }
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Refreshed at each press so the drag uses the current window origin and safe
                // area.
                location = config.getWindowOrigin();
                safeArea = config.getSafeArea();
                break;

            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();

                float dx = Math.abs(rawX - downRawX);
                float dy = Math.abs(rawY - downRawY);
                // Tracks the largest distance from the down point during the gesture, in either
                // direction. If both stay at or below 5px on release, it counts as a tap;
                // otherwise the view snaps to an edge.
                moveX = (moveX > dx ? moveX : dx);
                moveY = (moveY > dy ? moveY : dy);

                updatePosition();
                break;

            case MotionEvent.ACTION_UP:
                rawX = event.getRawX();
                rawY = event.getRawY();
                float offsetX = Math.abs(rawX - downRawX);
                float offsetY = Math.abs(rawY - downRawY);
                moveX = (moveX > offsetX ? moveX : offsetX);
                moveY = (moveY > offsetY ? moveY : offsetY);
                // Example: a release 3px right and 4px down from the press, with no larger move
                // earlier, keeps both at or below 5 and counts as a tap.
                if (moveX <= 5f && moveY <= 5f) {
                    handleTap();
                } else {
                    snapToEdge();
                }
                // Reset so the next gesture measures its own distance.
                moveX = 0;
                moveY = 0;
                break;
        }
        return true;
    }

    /**
     * Places the window so the grabbed point stays under the finger: rawX 500, origin x 0 and
     * touch offset 20 give x 480. Only y is clamped, to safeArea.top through safeArea.bottom minus
     * floatHeight; with bottom 2000 and height 150 a y of 1900 becomes 1850. x stays free while
     * dragging and is set by snapToEdge on release.
     */
    public final void updatePosition() {

        layoutParams.x = (int) (rawX - location[0] - touchOffsetX);
        int y = (int) (rawY - location[1] - touchOffsetY);
        if (y < safeArea.top) {
            y = safeArea.top;
        } else if (y > safeArea.bottom - floatHeight) {
            y = safeArea.bottom - floatHeight;
        }
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Stops the animators and the idle timer and clears attached, so a frame still in flight
     * leaves the window alone; the owner calls this when the window is removed or its add fails.
     */
    public void release() {
        if (null != edgeAnimator) {
            edgeAnimator.cancel();
        }
        if (null != rotateAnimator) {
            rotateAnimator.cancel();
        }
        if (null != snapAnimator) {
            snapAnimator.cancel();
        }
        if (null != animatorSet) {
            animatorSet.cancel();
        }
        if (null != dockAnimator) {
            dockAnimator.cancel();
        }
        // Cancelled after the animators because cancelling edgeAnimator restarts this timer
        // through its end listener.
        if (null != hideTimer) {
            hideTimer.cancel();
            hideTimer = null;
        }
        setAttachedToWindow(false);
    }

    /**
     * Docks x to the nearer side by comparing it with half the safe width: with left 0 and right
     * 1080, x 600 becomes 1080 minus floatWidth. The new x goes only into the params, not to the
     * window; the hide below keeps those params, so a later show places the icon at the docked
     * side. When ActivationManager has no user it shows a toast and stays; otherwise it opens the
     * center and hides itself.
     */
    public final void handleTap() {
        if ((layoutParams.x) <= (safeArea.right - safeArea.left) / 2) {
            layoutParams.x = safeArea.left;
        } else {
            layoutParams.x = safeArea.right - floatWidth;
        }

        if (null == ActivationManager.getInstance().getUser()) {
            ToastUtil.showToast(activity, "账号已退出，请重新登录游戏");
            return;
        }
        FloatWindowManager.showServiceFloat(activity);
        FloatWindowManager.hideFloatView(activity.getApplicationContext());
    }

    /**
     * Picks a side by the icon's centre, the drag position plus half floatWidth, against half the
     * safe width, then bounces x there over 500 ms. Example: rawX 700, origin 0, offset 30 and
     * floatWidth 120 give position 670 and centre 730, above 540 for a 0 to 1080 safe area, so the
     * target is 960. The end listener restarts the idle countdown, so the icon fades only after
     * resting at an edge.
     */
    public final void snapToEdge() {
        int x = (int) (rawX - location[0] - touchOffsetX) + floatWidth / 2;
        int targetX;
        int maxX = safeArea.right;
        int minX = safeArea.left;
        int floatViewX = (int) (rawX - location[0] - touchOffsetX);

        if (x > (maxX - minX) / 2) {
            targetX = maxX - floatWidth;
        } else {
            targetX = minX;
        }
        edgeAnimator = ValueAnimator.ofInt(floatViewX, targetX);
        edgeAnimator.setDuration(500);
        edgeAnimator.setInterpolator(new BounceInterpolator());
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isAttached(FloatView.this)) {
                    getFloatLayoutParams(FloatView.this).x = (int) animation.getAnimatedValue();
                    getWindowManagerOf(FloatView.this).updateViewLayout(
                            FloatView.this,
                            getFloatLayoutParams(FloatView.this)
                    );
                }
            }
        });

        edgeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scheduleAutoHideOf(FloatView.this);
            }
        });
        edgeAnimator.start();
    }

    /**
     * Spins the icon once over 600 ms, then slides it over 300 ms from fully inside the edge to
     * half out of view, then sets alpha to 0.5. On the right with right 1080 and floatWidth 120 it
     * slides from 960 to 1020, leaving 60px visible; on the left from safeArea.left to left minus
     * half floatWidth. The slide starts from the edge, not from the current x, and the rotate
     * animator is built once and reused.
     */
    public final void fadeToEdge() {
        int pos = layoutParams.x;
        int maxX = safeArea.right;
        int minX = safeArea.left;
        int targetX;
        if (pos <= (maxX - minX) / 2) {
            targetX = minX - floatWidth / 2;
        } else {
            targetX = maxX - floatWidth / 2;
            minX = maxX - floatWidth;
        }


        animatorSet = new AnimatorSet();
        if (null== rotateAnimator){
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation",new float[]{0, 360}).setDuration(600);
        }
        snapAnimator = ValueAnimator.ofInt(minX, targetX);
        snapAnimator.setDuration(300);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isAttached(FloatView.this)) {
                    getFloatLayoutParams(FloatView.this).x = (int) animation.getAnimatedValue();
                    getWindowManagerOf(FloatView.this).updateViewLayout(
                            FloatView.this,
                            getFloatLayoutParams(FloatView.this)
                    );
                }
            }
        });
        animatorSet.playSequentially(rotateAnimator, snapAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAlpha(0.5f);
            }
        });
        animatorSet.start();
    }


    /**
     * Replaces any pending countdown so only one is live. Timer runs its task on a background
     * thread, so the fade is posted to the activity's UI thread before touching views.
     */
    public final void scheduleAutoHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        hideTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        getActivity(FloatView.this).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fadeToEdgeOf(FloatView.this);
                            }
                        });
                    }
                },
                3000L
        );
    }

    public Rect getWindowSafeArea() {
        return safeArea;
    }

    /**
     * Uses the system display density and rounds to nearest by adding 0.5 before truncating: 65dp
     * at density 2.75 is 178.75, plus 0.5 is 179.25, giving 179.
     */
    public final int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Refreshes origin and safe area after a change such as an orientation switch, so later
     * docking uses the new bounds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        location = config.getWindowOrigin();
        safeArea = config.getSafeArea();

    }

    /**
     * Static accessors used by the anonymous listeners and timer task above to reach this view's
     * state.
     */
    public static void fadeToEdgeOf(FloatView view) {
        view.fadeToEdge();
    }

    public static void scheduleAutoHideOf(FloatView view) {
        view.scheduleAutoHide();
    }

    public static Activity getActivity(FloatView floatView) {
        return floatView.activity;
    }

    public static boolean isAttached(FloatView floatView) {
        return floatView.attached;
    }

    public static WindowManager.LayoutParams getFloatLayoutParams(FloatView floatView) {
        return floatView.layoutParams;
    }

    public static WindowManager getWindowManagerOf(FloatView floatView) {
        return floatView.windowManager;
    }
}
