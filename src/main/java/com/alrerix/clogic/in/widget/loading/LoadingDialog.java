/*
 * Wraps a CustomLoadingView in a titleless dialog. Back presses and outside taps do not close it,
 * so the code that shows it must also dismiss it.
 */
package com.alrerix.clogic.in.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 请求中的加载框, 不可取消, 半透明背景.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(new CustomLoadingView(activity, null));
        Window window = getWindow();
        // The background and dim are applied only when a window exists. A dim of 0.3 lightly
        // darkens the screen behind the dialog.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.3f);
        }
    }
}
