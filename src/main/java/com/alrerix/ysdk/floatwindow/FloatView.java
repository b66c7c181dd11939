/*
 * Draws a draggable floating ball in a window-manager window and drives it through touch, snap and
 * idle-dock animations. A touch counts as a tap or a drag by how far the finger ever travelled. A
 * drag ends with a bounce snap to the nearer side of the safe area, and each snap end re-arms a
 * 3-second timer whose expiry spins the ball, slides it half past that side and dims it. The
 * layout params object is supplied from outside through setParams, and every position update
 * changes it in place. At construction the view also loads its icon from the network and runs a
 * chain of requests that decides whether the red dot shows.
 */
package com.alrerix.ysdk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.ResourceUtil;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.gameconfig.GameConfigTask;
import com.alrerix.ysdk.gift.CouponListTask;
import com.alrerix.ysdk.gift.UserGiftTask;
import com.alrerix.ysdk.customerservice.CustomerServiceTask;
import com.alrerix.ysdk.notch.NotchHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浮标视图
 */
public class FloatView extends LinearLayout {
    private final ImageView iconView;  //浮标·icon
    private final ImageView redPointView;  //浮标·红点
    private WindowManager windowManager;  //窗口管理器
    private float downRawX,downRawY;  //按下时，手指的X,Y位置，减小抖动用
    private float rawX,rawY;  //手指当前的位置
    private Activity activity;
    private float touchOffsetX,touchOffsetY;  //点击屏幕时，点击的位置到窗口左上角的距离

    private NotchHelper screenHelper;  //屏幕辅助类
    private Rect safeArea;  //窗体大小

    /**
     * 窗口
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * 当前动画
     */
    private ValueAnimator snapAnimator;
    private ValueAnimator edgeAnimator;  //靠近屏幕边缘时的动画
    private AnimatorSet animatorSet;  //动画集合
    private ObjectAnimator rotateAnimator;  //旋转动画
    private ValueAnimator fadeAnimator;
    /**
     * True only between the helper's successful addView and release; animation updates check it
     * before touching the window manager.
     */
    private boolean attachedToWindow;
    /**
     * The largest distance from the down point during one gesture. It is reset on ACTION_UP and
     * ACTION_CANCEL.
     */
    private float maxMoveX = 0;
    private float maxMoveY = 0;

    /**
     * The pending idle timer; scheduleRotation keeps at most one alive at a time.
     */
    private Timer hideTimer;
    /**
     * 窗口的位置
     */
    private int[] screenLocation;
    /**
     * Taken from the icon's declared layout size and shared by every instance; all edge and clamp
     * arithmetic uses these values as the ball's size.
     */
    public static int defaultWidth;
    public static int defaultHeight;
    /**
     * Pixel threshold on either axis below which a gesture still counts as a tap.
     */
    private static final int MOVE_BIAS = 5;

    /**
     * Inflates the layout, reads the icon size, arms the idle timer, captures the window origin
     * and safe area, then starts the icon download and, unless rebate is open, the red-dot chain.
     * setParams must be called before the 3-second timer fires, because rotateAndDock reads the
     * params.
     */
    public FloatView(Activity activity) {
        super(activity);
        dp2px(65);
        this.activity = activity;
        this.windowManager = (WindowManager) activity
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);


        int viewId = ResourceUtil.getLayoutId(this.activity, "sw_float_small_view");
        LayoutInflater.from(this.activity)
                .inflate(viewId, this);
        iconView = findViewById(ResourceUtil.getIdResId(this.activity, "id_bok_float_view_icon"));
        redPointView = findViewById(ResourceUtil.getIdResId(this.activity, "id_bok_float_view_red_point"));
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        // The declared width and height are used, not the measured size, and each new instance
        // overwrites the static values.
        defaultWidth = layoutParams.width;
        defaultHeight = layoutParams.height;
        if (windowParams != null) {
            windowParams.width = defaultWidth;
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, windowParams);
        }

        scheduleRotation();  //开始计划旋转

        screenHelper = NotchHelper.create(this.activity);  //创建屏幕辅助类
        screenLocation = screenHelper.getWindowOrigin();  //窗口的位置
        safeArea = screenHelper.getSafeArea();  //窗体大小

        //获取浮动图标
        RequestClient.downloadFloatIcon(new ICallback<Bitmap>() {
            @Override
            public void onPositive(Bitmap data) {
                iconView.setImageBitmap(data);
            }

            @Override
            public void onNegative(Bundle bundle) {
                // If the download fails, the icon falls back to the bundled drawable.
                iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), "sw_png_float_icon"));
            }
        });

        // Red-point chain: gifts, then coupons, then questionnaire, then QQ group key. The first
        // hit shows the dot and stops the chain. Any failure callback ends it silently. The whole
        // chain is skipped while rebate is open.
        if (!ActivationManager.getInstance().isRebateOpen()) {
            RequestClient.requestSilently(new UserGiftTask(this.activity), new ICallback<String>() {  //获取礼包 数据
                @Override
                public void onPositive(String data) {
                    try {
                        JSONObject dataJsonObject = new JSONObject(data);
                        // Only the size of the Gson-parsed gift list matters: a non-empty list
                        // shows the dot, while an empty or missing list passes on to coupons.
                        String giftlist = dataJsonObject.optString("giftlist"); //礼包
                        if (TextUtils.isEmpty(giftlist)) {  //没有礼包
                            checkCoupons();  //调用查询优惠券接口
                            return;
                        }
                        List<Object> giftlistArr = RequestClient.gson.fromJson(giftlist, new TypeToken<List<Object>>() {
                        }.getType());
                        if (giftlistArr.size() > 0) {  //有礼包
                            showRedPoint();  //显示红点
                        } else {
                            checkCoupons();  //调用查询优惠券接口
                        }
                    } catch (JSONException e) {
                        // A malformed response ends the chain without touching the dot.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNegative(Bundle bundle) {

                }
            });
        }
    }

    /**
     * 显示红点添加至悬浮窗中
     */
    private void showRedPoint() {
        redPointView.setVisibility(View.VISIBLE);
    }

    /**
     * 检查QQ群号
     */
    private void checkQqGroupKey() {
        // Last link of the red-dot chain. The dot shows only when the response has an info object
        // with a non-empty QQGroupKey and the per-user flag userId + "_qqGroupKeyCache" is unset.
        // Every other parsed outcome sets the dot INVISIBLE, while a parse error or a failed
        // request leaves it as it was.
        RequestClient.requestWithLoading(new CustomerServiceTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                if (TextUtils.isEmpty(data)) {
                    redPointView.setVisibility(View.INVISIBLE);
                    return;
                }
                LogUtil.debug("客服接口返回信息 ==》 " + data);
                try {
                    JSONObject dataJsonObject = new JSONObject(data);
                    String info = dataJsonObject.optString("info");
                    if (TextUtils.isEmpty(info)) {
                        redPointView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    JSONObject infoJSONObject = new JSONObject(info);
                    String qqGroupKey = infoJSONObject.optString("QQGroupKey");
                    if (TextUtils.isEmpty(qqGroupKey)) {
                        redPointView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    String userId = SpUtil.getUserId(activity);
                    boolean qqGroupKeyCache = SpUtil.getBoolean(activity, userId + "_qqGroupKeyCache");
                    if (qqGroupKeyCache) {
                        redPointView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    showRedPoint();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle bundle) {


            }
        }, false);
    }

    /**
     * 触摸结束后，自动贴边
     */
    private void animateToEdge() {
        // The lift point is turned into a window x the same way updatePosition does, and the
        // ball's centre picks the side. Example with a safe area of 0..1080 and a width of 150:
        // windowX 500 gives a centre of 575, which is past the midpoint 540, so the ball bounces
        // from 500 to 930 over 500 ms.
        int windowX = (int) (rawX - screenLocation[0] - touchOffsetX);
        int rootX = windowX + defaultWidth / 2;
        int safeLeft = safeArea.left;
        int safeRight = safeArea.right;
        int safeCenterX = (safeLeft + safeRight) / 2;

        int targetX;
        if (rootX > safeCenterX) {
            targetX = safeRight - defaultWidth;
        } else {
            targetX = safeLeft;
        }
        snapAnimator = ValueAnimator.ofInt(windowX, targetX);
        snapAnimator.setDuration(500);
        snapAnimator.setInterpolator(new BounceInterpolator());
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Updates stop once release clears the flag, so a removed view is never passed to
                // updateViewLayout.
                if (attachedToWindow) {  //进入/退出
                    windowParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, windowParams);  //更新View布局
                }
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each finished snap re-arms the 3-second idle timer. cancel() also fires this
                // listener.
                scheduleRotation();
            }
        });
        snapAnimator.start();
    }

    /**
     * Moves the params x to the nearer side, judging by the window's left edge rather than its
     * centre, with no layout update. Because hideFloatView keeps the same params object, the ball
     * reappears at that side when shown again. With no logged-in user, the tap only shows a toast
     * and the ball stays.
     */
    private void onTap() {
        int windowX = windowParams.x;
        int safeLeft = safeArea.left;
        int safeRight = safeArea.right;
        int safeCenterX = (safeLeft + safeRight) / 2;
        int targetX;
        if (windowX > safeCenterX) {
            targetX = safeRight - defaultWidth;
        } else {
            targetX = safeLeft;
        }
        windowParams.x = targetX;
        if (ActivationManager.getInstance().getUser() == null) { //当前无登录用户
            ToastUtil.showToast(activity, "账号已退出，请重新登录游戏");
        } else {
            FloatWindowHelper.openSdkCenterOnUiThread(activity);  //展示登录界面
            FloatWindowHelper.hideFloatView(activity.getApplicationContext());  //隐藏浮标
        }
    }

    /**
     * 闲置时，自动旋转并且停靠窗边
     */
    private void rotateAndDock() {
        // The slide starts from the flush edge position and ends half a ball width beyond it.
        // Example with a safe area of 0..1080 and a width of 150, on the right: from 930 to 1005,
        // leaving 75 px hidden; on the left it goes from 0 to -75. The 600 ms spin runs first,
        // then the 300 ms slide, then the ball drops to half opacity, which the next ACTION_DOWN
        // undoes.
        int windowX = windowParams.x;
        int safeLeft = safeArea.left;
        int safeRight = safeArea.right;
        int safeCenterX = (safeLeft + safeRight) / 2;

        int targetX;
        if (windowX > safeCenterX) {
            targetX = safeRight - defaultWidth / 2;
            windowX = safeRight - defaultWidth;
        } else {
            targetX = safeLeft - defaultWidth / 2;
            windowX = safeLeft;
        }
        animatorSet = new AnimatorSet();
        // The spin is built once and reused for every dock; only the slide is rebuilt, because its
        // range depends on the side.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(FloatView.this, "rotation", 0f, 360f).setDuration(600);
        }
        edgeAnimator = ValueAnimator.ofInt(windowX, targetX);
        edgeAnimator.setDuration(300);
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (attachedToWindow) {
                    windowParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, windowParams);
                }
            }

        });
        animatorSet.playSequentially(rotateAnimator, edgeAnimator);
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
     * Any earlier timer is cancelled before a new 3000 ms one is scheduled. The timer fires on its
     * own thread, so the dock is posted to the UI thread before it touches views.
     */
    private void scheduleRotation() {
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
                        rotateAndDock();
                    }
                });
            }
        }, 3000);
    }

    /**
     * 检查优惠券
     */
    private void checkCoupons() {
        // Second link: a non-empty coupon list shows the dot, an empty list moves on to the
        // questionnaire, and a missing or empty couponlist field ends the chain.
        RequestClient.requestSilently(new CouponListTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                try {
                    JSONObject dataJsonObject = new JSONObject(data);
                    String couponlist = dataJsonObject.optString("couponlist"); //卡券列表
                    if (TextUtils.isEmpty(couponlist)) {
                        return;
                    }
                    List<Object> couponlistArr = RequestClient.gson.fromJson(couponlist, new TypeToken<List<Object>>() {
                    }.getType());
                    if (couponlistArr.size() > 0) {
                        showRedPoint();
                    } else {
                        checkQuestionnaire();  //检查问卷调查
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        });
    }

    private void updatePosition() {
        // Subtracting the window origin and the grab offset turns the raw screen point into window
        // coordinates and keeps the finger on the same spot of the ball. x is left unclamped. y is
        // clamped to the safe area: with top 0, bottom 2000 and height 150, y stays within
        // 0..1850.
        windowParams.x = (int) (rawX - screenLocation[0] - touchOffsetX);
        int y = (int) (rawY - screenLocation[1] - touchOffsetY);
        if (y < safeArea.top) {
            y = safeArea.top;
        } else if (y > safeArea.bottom - defaultHeight) {
            y = safeArea.bottom - defaultHeight;
        }
        windowParams.y = y;
        windowManager.updateViewLayout(this, windowParams);
    }

    /**
     * 检查问卷调查
     */
    private void checkQuestionnaire() {
        // Third link: the dot shows when the config has a non-empty questionnaire and the per-user
        // flag userId + "_questionnaireCache" is unset; otherwise the chain moves on to the QQ
        // group key.
        RequestClient.requestWithLoading(new GameConfigTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                try {
                    JSONObject dataJsonObject = new JSONObject(data);
                    String questionnaire = dataJsonObject.optString("questionnaire");
                    String userId = SpUtil.getUserId(activity);
                    boolean questionnaireCache = SpUtil.getBoolean(activity, userId + "_questionnaireCache");
                    if (!TextUtils.isEmpty(questionnaire) && !questionnaireCache) {
                        showRedPoint();
                        return;
                    }
                    checkQqGroupKey();  //检查QQ群号
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        }, false);
    }

    /**
     * Uses the system display metrics, not the activity's. Adding 0.5 before the int cast rounds
     * positive results to the nearest pixel: 65 dp at density 2.75 is 178.75, which becomes 179.
     */
    protected final int dp2px(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 获取窗口参数
     *
     * @return {@link WindowManager.LayoutParams}
     */
    public WindowManager.LayoutParams getParams() {
        return windowParams;
    }

    /**
     * 获取浮动窗口安全区域
     *
     * @return
     */
    public Rect getWindowSafeArea() {
        return this.safeArea;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // A rotation or resize changes the window origin and safe area, so both are read again
        // here; ACTION_DOWN also reads them again before each gesture.
        super.onConfigurationChanged(newConfig);
        this.screenLocation = screenHelper.getWindowOrigin();  //更新视图原点
        this.safeArea = screenHelper.getSafeArea();  //更新安全区域
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //按下
                // Running animations are stopped first so they cannot move the window under the
                // finger. Cancelling the snap fires its end listener, which arms a new idle timer,
                // so the timer is cancelled after it.
                if (snapAnimator != null) {  //取消贴边动画
                    snapAnimator.cancel();
                    snapAnimator = null;
                }
                if (animatorSet != null) {
                    // On a running set, end() jumps both animators to their final values and fires
                    // the end listener, which sets alpha to 0.5; the alpha check below then
                    // restores full opacity.
                    animatorSet.end();
                    animatorSet = null;
                }
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                    fadeAnimator = null;
                }
                if (hideTimer != null) {
                    hideTimer.cancel();
                    hideTimer = null;
                }
                if (0.5f == getAlpha()) {
                    setAlpha(1f);
                }
                // getX and getY are relative to the view, so they give the grab offset from the
                // ball's top-left corner.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                screenLocation = screenHelper.getWindowOrigin();
                safeArea = screenHelper.getSafeArea();
                break;
            case MotionEvent.ACTION_MOVE:  //移动
                rawX = event.getRawX();
                rawY = event.getRawY();

                float dx = Math.abs(rawX-downRawX);
                float dy = Math.abs(rawY-downRawY);
                maxMoveX = maxMoveX>dx?maxMoveX:dx;
                maxMoveY = maxMoveY>dy?maxMoveY:dy;
                updatePosition();  //更新View的位置
                break;
            case MotionEvent.ACTION_UP:  //抬起
                rawX = event.getRawX();
                rawY = event.getRawY();

                dx = Math.abs(rawX-downRawX);
                dy = Math.abs(rawY-downRawY);
                maxMoveX = maxMoveX>dx?maxMoveX:dx;
                maxMoveY = maxMoveY>dy?maxMoveY:dy;

                // Example: down at 100,200 with a furthest point of 103,204 is a tap, while a
                // furthest x of 106 makes it a drag.
                if (maxMoveX <= MOVE_BIAS && maxMoveY <= MOVE_BIAS){
                    onTap();
                }else {
                    animateToEdge();  //悬浮球从哪里抬起，就从那个位置找到窗体的左右位置贴靠
                }

                maxMoveX = 0;
                maxMoveY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is neither tap nor drag; the next one starts from zero.
                maxMoveX = 0;
                maxMoveY = 0;
                break;
        }
        // Returning true for every action, DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public void setAttachedToWindow(boolean attachedToWindow) {
        this.attachedToWindow = attachedToWindow;
    }

    /**
     * The helper passes its own static params object, so moves made here persist in it across hide
     * and show.
     */
    public void setParams(WindowManager.LayoutParams windowParams) {
        this.windowParams = windowParams;
    }

    /**
     * Stops every animator and the idle timer and clears the attached flag. The snap is cancelled
     * before the timer because its end listener schedules a new timer.
     */
    public void release() {
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (edgeAnimator != null) {
            edgeAnimator.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        setAttachedToWindow(false);
    }
}
