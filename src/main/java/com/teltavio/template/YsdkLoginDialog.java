/*
 * Shows TeltaVioLoginView in an undimmed, untitled, transparent dialog anchored to the bottom of
 * the screen. Each button click runs the listener stored by its setter, if there is one, then
 * dismisses the dialog. The fields are read at click time, so the setters work before or after
 * show.
 */
package com.teltavio.template;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

public class YsdkLoginDialog extends Dialog {

    private int viewWidth, viewHeight;

    protected final int dp(int dpValue) {
        // Uses the system density rather than the density of the context's resources.
        final float scale = Resources.getSystem().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }

    public YsdkLoginDialog(Context context) {
        super(context);

        // Touching outside does not dismiss, but back still can, because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0);
        try {
            // getIdentifier yields 0 when the platform has no such divider; the null check and the
            // catch keep a missing divider from stopping onCreate.
            int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = this.findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TeltaVioLoginView loginView = new TeltaVioLoginView(getContext());
        setContentView(loginView);
        loginView.qqLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onQQLoginClick != null)
                    onQQLoginClick.onClick(v);
                // Dismisses even when no listener was set.
                dismiss();
            }
        });

        loginView.wxLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWXLoginClick != null)
                    onWXLoginClick.onClick(v);
                dismiss();
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Gravity is applied in onStart, so it is set again each time the dialog is shown.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private View.OnClickListener onQQLoginClick;

    public void setOnQQLoginClick(View.OnClickListener onQQLoginClick) {
        this.onQQLoginClick = onQQLoginClick;
    }

    private View.OnClickListener onWXLoginClick;

    public void setOnWXLoginClick(View.OnClickListener onWXLoginClick) {
        this.onWXLoginClick = onWXLoginClick;
    }

}
