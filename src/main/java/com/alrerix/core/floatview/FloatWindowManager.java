/*
 * Holds the single float view in static fields and controls its window. show builds the view and
 * its window params, adds it to the activity's window and marks it attached; hideFloatView and
 * clearFloatView post removeFloatView to the view's message queue, the first keeping the params so
 * the next show reuses the last position, the second dropping them so the next show starts at the
 * default spot. The remaining methods open the center and fetch customer service data to launch a
 * chat link.
 */
package com.alrerix.core.floatview;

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

import com.alrerix.clogic.out.ICallback;
import com.alrerix.core.service.CustomerServiceRequest;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.ysdk.floatwindow.FloatWindowHelper;
import com.alrerix.ysdk.http.RequestClient;

import org.json.JSONObject;

public class FloatWindowManager {

    /**
     * There is one float view for the whole process. The window manager is cached from the
     * activity the view was last added to, and show and remove share it.
     */
    public static WindowManager windowManager;
    /**
     * Survives hides so the next view reappears where the last one was; only clearFloatView drops
     * it.
     */
    public static WindowManager.LayoutParams layoutParams;

    public static FloatView floatView;


    /**
     * Does nothing unless the metadata flag enables the float view, or if a float view already
     * exists. Errors are caught and printed; a failed add drops floatView, so the next show tries
     * again.
     */
    public static void show(final Activity activity) {
        if (!MetaDataReader.isFloatViewShown(activity.getApplicationContext())) {
            return;
        }

        try {
            // A finishing activity's window is about to go away, so nothing is added to it.
            if (activity.isFinishing()) {
                return;
            }

            WindowManager windowManager = getWindowManager(activity);
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // Height of the visible frame; a new view starts one sixth of the way down it, for
            // example 360 for a 2160-pixel frame.
            int containerHeight = frame.bottom - frame.top;
            if (null == floatView) {
                // The new view goes on this activity's window, not on one cached from an earlier,
                // maybe closed, activity.
                windowManager = FloatWindowManager.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                floatView = new FloatView(activity);
                if (null == layoutParams) {
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    layoutParams.format = PixelFormat.RGBA_8888;
                    // Not focusable, so keys stay with the activity; not touch modal, so touches
                    // outside the icon go to the window behind; no layout limits, so fadeToEdge
                    // can push the icon half past the safe area's edge.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    // Top-left gravity makes x and y plain offsets from the window's top-left
                    // corner, matching FloatView's position math.
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    int x = floatView.getWindowSafeArea().left;
                    int y = containerHeight / 6;

                    layoutParams.x = x;
                    layoutParams.y = y;
                }
                floatView.setParams(layoutParams);
                // Kept params still hold the earlier activity's window token; addView sets this one's.
                layoutParams.token = null;
                windowManager.addView(floatView, layoutParams);
                // Marked attached only after addView returns, so a failed add leaves it false and
                // the catch below releases the view.
                floatView.setAttachedToWindow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // release also stops the idle timer the constructor started.
            if (null != floatView && !floatView.attached) {
                floatView.release();
                floatView = null;
            }
        }

    }

    /**
     * Posting onto the view's queue runs the removal on the UI thread after work already queued;
     * passing false keeps the position for the next show.
     */
    public static void hideFloatView(final Context context) {
        if (!MetaDataReader.isFloatViewShown(context)) {
            return;
        }
        if (null != floatView) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatView(context, false);
                }
            });
        }
    }

    /**
     * Caches the first window manager it gets; later calls ignore context, so removeFloatView uses
     * the one show stored.
     */
    public static WindowManager getWindowManager(Context context) {
        if (null == windowManager) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Hands off to the activity's UI thread; a caller already on that thread has the task run at
     * once.
     */
    public static void showServiceFloat(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openSdkCenter(activity);
            }
        });
    }

    public static void openSdkCenter(final Activity activity) {
        FloatWindowHelper.openSdkCenter(activity);
    }


    /**
     * Requests customer service data with a loading indicator, from the UI thread, and opens a
     * chat link built from the reply's "qq" field. An empty reply or empty field shows a toast and
     * stops; onNegative shows the bundle's "errorMessage" when a bundle is given.
     */
    public static void openQqChat(final Activity activity) {

        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestClient.requestWithLoading(new CustomerServiceRequest(activity), new ICallback<String>() {
                    @Override
                    public void onPositive(String data) {
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil.showToast(activity, "暂无客服信息");
                            return;
                        }
                        Logger.logDebug("客服接口返回信息 ==》 " + data);
                        String qq = null;
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                             qq = jsonObject.optString("qq");
                          
                            if (TextUtils.isEmpty(qq)) {
                                ToastUtil.showToast(activity, "暂无配置客服QQ");
                                return;
                            }
                            // The field value is appended to the link as is.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(activity, "清先安装手机QQ");
                        }
                    }

                    @Override
                    public void onNegative(Bundle result) {
                        if (null != result) {
                            ToastUtil.showToast(activity, result.getString("errorMessage"));
                        }
                    }
                }, false);
            }
        });

    }

  /**
   * Unlike hideFloatView, runs whatever the metadata flag says, and drops the params so the next
   * show uses the default position.
   */
  public static void clearFloatView(final Context context) {
        if (null != floatView) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatView(context, true);
                }
            });
        }
    }

    /**
     * True from creation until removeFloatView runs or the window add fails.
     */
    public static boolean isFloatShowing() {
        return floatView != null;
    }

    /**
     * Synchronized, so calls from different threads take turns; after the first, floatView is null
     * and a second call does nothing.
     */
    public static synchronized void removeFloatView(final Context context,
                                                    final boolean clearParams) {
        if (null != floatView) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(floatView);
            floatView.release();
            floatView = null;
            if (clearParams) {
                layoutParams = null;
            }
        }
    }
}
