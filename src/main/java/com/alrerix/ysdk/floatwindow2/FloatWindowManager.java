/*
 * Keeps at most one badge window in static state shared by show, hide and hideDelayed. show builds
 * a FloatView and adds it as an attached-dialog window over the given activity, doing nothing when
 * the activity is finishing or a badge already exists. hide removes the badge; when clean is false
 * the layout params survive, so the next show puts the badge where it was left. With clean true,
 * or on the first show, the badge starts at the right edge of the safe area, one sixth of the
 * visible height down.
 */
package com.alrerix.ysdk.floatwindow2;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatWindowManager {

    /**
     * The window manager of the activity last passed to show, or one fetched by getWindowManager
     * when hide runs first.
     */
    private static WindowManager windowManager;
    private static FloatView floatView;
    private static android.view.WindowManager.LayoutParams layoutParams;

    public static void show(Activity activity) {

        try {
            if (activity.isFinishing())
                return;

            // The badge is a sub-window of this activity, so this activity's window manager adds it.
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            Rect visibleFrame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            // Height of the visible frame, used only for the first y: 2000 / 6 gives 333.
            int screenHeight = visibleFrame.bottom - visibleFrame.top;
            if (floatView == null) {
                floatView = new FloatView(activity);

                // Params kept from an earlier badge are reused with their last x and y.
                if (layoutParams == null) {

                    layoutParams = new android.view.WindowManager.LayoutParams();
                    // An attached-dialog window needs a parent window; addView takes it from the
                    // activity whose window manager adds the view.
                    layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    layoutParams.format = PixelFormat.RGBA_8888;
                    // Not touch-modal lets touches outside the badge reach the activity, not
                    // focusable leaves key input with it, and no-limits lets the window reach
                    // beyond the screen. The flags are distinct bits, so + gives the same value as
                    // |.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            + WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE     +WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.width = FloatView.viewWidth;
                    layoutParams.height = FloatView.viewHeight;

                    // Flush with the right side of the safe area: right 1080 and width 138 give x
                    // = 942.
                    layoutParams.x = floatView.getWindowSafeArea().right - FloatView.viewWidth;
                    layoutParams.y = screenHeight / 6;
                }

                floatView.setParams(layoutParams);
                // A parent token kept from an earlier activity is dropped; addView sets this one's.
                layoutParams.token = null;

                windowManager.addView(floatView, layoutParams);
                // Set only after addView returns, so animation listeners never update a window
                // that was not added.
                floatView.setAttachedToWindow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // floatView is set here only when a new badge was not added; it is dropped so that the
            // next show adds one again and hide removes nothing.
            floatView = null;
        }
    }

    /**
     * Lazily fetched fallback for a hide that runs before any show.
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Does nothing when no badge is shown; the static reference is cleared so the next show
     * creates a new badge.
     */
    public static synchronized void hide(Context context, boolean clean) {
        if (floatView != null) {
            getWindowManager(context).removeView(floatView);
            floatView = null;
            if (clean)
                layoutParams = null;
        }
    }

    /**
     * Posting to the badge's message queue runs the removal after the current callback, such as a
     * dialog click, returns; hide checks again for a badge when it runs.
     */
    public static void hideDelayed(final Context context) {
        if (floatView != null) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    hide(context, false);
                }
            });
        }
    }


}
