/*
 * Keeps at most one floating ball in static fields and adds it to an activity as an attached
 * dialog sub-window. showFloatView creates and adds the ball, hideFloatView and
 * removeFloatViewLater post its removal to the ball's own queue, and removeFloatView detaches and
 * releases it. The static layout params outlive a hide, so the ball returns where it was, and a
 * reset removal is the only thing that drops them. The class also serves the ball's actions: it
 * fetches the SDK centre URLs to launch SdkNetActivity, and it opens customer service through a
 * workWeixin link or a QQ chat intent.
 */
package com.alrerix.ysdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.customerservice.CustomerServiceTask;
import com.alrerix.ysdk.urlconfig.IntroUrlBuilder;
import com.alrerix.ysdk.urlconfig.NetParams;

import org.json.JSONObject;

/**
 * 浮标显示辅助类
 */
public class FloatWindowHelper {

    private static WindowManager windowManager;
    private static FloatView floatView;
    /**
     * Shared with the view through setParams. Because it survives a hide, the ball comes back at
     * its last position; a reset removal nulls it so the next show works out the start again.
     */
    private static WindowManager.LayoutParams layoutParams;

    /**
     * 打开登录界面
     *
     * @param activity
     */
    public static void openSdkCenter(final Activity activity) {
        // Fetches the URL set. A parsed result is stored in ActivationManager before its login,
        // user centre and pay URLs are handed to SdkNetActivity. A null parse or a failed request
        // opens nothing.
        RequestClient.requestSilently(new IntroUrlBuilder(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                NetParams result = RequestClient.gson.fromJson(data, NetParams.class);
                if (result != null) {
                    ActivationManager.getInstance().setNetParams(result);
                    Bundle bundle = new Bundle();
                    bundle.putString("LoginUrl", result.getLoginUrl());
                    bundle.putString("UserCenterUrl", result.getCenterUrl());
                    bundle.putString("PayCenterUrl", result.getPayUrl());
                    SdkNetActivity.launch(activity, 1, bundle);
                }
            }

            @Override
            public void onNegative(Bundle bundle) {

            }
        });
    }

    /**
     * 展示浮标
     *
     * @param activity activity
     */
    public static void showFloatView(Activity activity) {
        // Returns without action when the app disables the ball or the activity is finishing. If a
        // ball already exists it is left as is, and no second one is added.
        if (!AppInfo.isShowFloatView(activity.getApplicationContext())) {
            return;
        }
        try {
            if (activity.isFinishing()) {
                return;
            }
            // The ball is a sub-window of this activity, so this activity's window manager adds it.
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Rect safeFrame = new Rect();
            activity.getWindow()
                    .getDecorView()
                    .getWindowVisibleDisplayFrame(safeFrame);
            // The visible frame's height sets only the first start height: 1920 px places the ball
            // at y 320.
            int windowHeight = safeFrame.height();
            if (floatView == null) {
                floatView = new FloatView(activity);
                if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams();
                    // This type makes the ball a child window of the activity, so it takes the
                    // activity's window token.
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    layoutParams.format = PixelFormat.RGBA_8888;
                    // Not focusable leaves key input with the game, not touch modal lets touches
                    // outside the ball reach the windows behind it, and no limits lets the dock
                    // slide the ball partly past the screen edge.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // 浮标初始位置：安全区域左侧
                    int startX = floatView.getWindowSafeArea().left;
                    layoutParams.x = startX;
                    layoutParams.y = windowHeight / 6;
                }
                floatView.setParams(layoutParams);
                // A parent token kept from an earlier activity is dropped; addView sets this one's.
                layoutParams.token = null;
                windowManager.addView(floatView, layoutParams);
                // Marked attached only after addView succeeds, so animations update the layout
                // only for a view that is in the window.
                floatView.setAttachedToWindow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // floatView is set here only when a new ball was not added; it is dropped so that the
            // next show adds one again.
            if (floatView != null) {
                floatView.release();
                floatView = null;
            }
        }
    }

    /**
     * 浮标是否正在显示
     *
     * @return
     */
    public static boolean isShowing() {
        // True from creation until the posted removal runs, so it stays true briefly after
        // hideFloatView.
        return floatView != null;
    }

    /**
     * 移除浮标
     *
     * @param context context
     */
    public static synchronized void removeFloatView(Context context, boolean isReset) {
        // Synchronized on the class, so calls run one at a time, and a second call finds floatView
        // null and does nothing. With isReset false, the params and thus the position are kept for
        // the next show.
        if (floatView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(floatView);
            floatView.release();
            floatView = null;
            if (isReset) {
                layoutParams = null;
            }
        }
    }

    /**
     * Runs the request from the UI thread. The info.workWeixin link comes first; without it, the
     * top-level qq number opens as a QQ chat, and with neither, a toast says what is missing.
     */
    public static void openCustomerService(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestClient.requestWithLoading(new CustomerServiceTask(activity), new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        String qqUrl = "";
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil.showToast(activity, "暂无客服信息");
                            return;
                        }
                        LogUtil.debug("客服接口返回信息 ==》 " + data);
                        try {
                            JSONObject dataJsonObject = new JSONObject(data);
                            //企业微信客服
                            String info = dataJsonObject.optString("info", "");
                            if (!TextUtils.isEmpty(info)) {
                                JSONObject infoJsonObject = new JSONObject(info);
                                String workWeiXin = infoJsonObject.optString("workWeixin", "");
                                if (!TextUtils.isEmpty(workWeiXin)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(workWeiXin));
                                    activity.startActivity(intent);
                                    return;
                                }
                            }
                            //qq客服
                            String qq = dataJsonObject.optString("qq");
                            if (TextUtils.isEmpty(qq)) {
                                ToastUtil.showToast(activity, "暂无配置客服QQ");
                                return;
                            }
                            qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (qqUrl.contains("mqqwpa")) {
                                ToastUtil.showToast(activity, "请检查设备是否安装了手机QQ");
                            }
                        }
                    }

                    @Override
                    public void onNegative(Bundle bundle) {
                        // A failed request shows the errorMessage from the bundle when a bundle is
                        // given.
                        if (bundle != null) {
                            String errorMessage = bundle.getString("errorMessage");
                            ToastUtil.showToast(activity, errorMessage);
                        }
                    }
                }, false);
            }
        });
    }

    /**
     * 浮标延迟移除
     */
    public static void removeFloatViewLater(final Context context) {
        // Posting to the ball's own queue runs the removal on the UI thread after the current
        // work; this variant also drops the saved params.
        if (floatView != null) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatView(context, true);
                }
            });
        }
    }

    /**
     * 获取窗口管理器
     *
     * @param context context
     * @return
     */
    private static WindowManager getWindowManager(Context context) {
        // showFloatView sets it to the showing activity's; otherwise it is cached from the first
        // context passed.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 打开登录界面UI线程
     *
     * @param activity
     */
    public static void openSdkCenterOnUiThread(final Activity activity) {
        // Lets callers start openSdkCenter on the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openSdkCenter(activity);
            }
        });
    }

    /**
     * 隐藏浮标
     *
     * @param context context
     */
    public static void hideFloatView(final Context context) {
        // Skipped when the app disables the ball. The posted removal keeps the params, so the next
        // show puts the ball back where it was.
        if (!AppInfo.isShowFloatView(context)) {
            return;
        }
        if (floatView != null) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatView(context, false);
                }
            });
        }
    }

}
