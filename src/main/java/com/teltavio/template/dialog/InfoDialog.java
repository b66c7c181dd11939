/*
 * Shows a non-cancelable notice with a single confirm button, built on InfoView. The body is a
 * built-in text unless a non-empty content string was passed to the constructor. Once the dialog
 * has been created, setContent, setEnsureText and setTitle change the body, the button label and
 * the heading. Confirm calls the listener and then dismisses.
 */
package com.teltavio.template.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public class InfoDialog extends Dialog {

    private final String infoStr = "设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失";
    private final Activity activity;
    private InfoDialogActionListener actionListener;

    private InfoView infoView;
    private String content;

    public InfoDialog(Activity activity, InfoDialogActionListener actionListener) {
        super(activity, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.actionListener = actionListener;
        // Neither a back press nor an outside touch closes it, so pressing confirm with a non-null
        // listener is the only way the user can leave.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Like the other constructor, but keeps content for onCreate. This is how to set the body
     * before show, because setContent has no view to write to until then.
     */
    public InfoDialog(Activity activity, String content, InfoDialogActionListener actionListener) {
        super(activity, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.actionListener = actionListener;
        this.content = content;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        infoView = new InfoView(activity.getApplicationContext());
        setContentView(infoView);
        infoView.contentView.setText(infoStr);
        // A null or empty content keeps the built-in text.
        if (!TextUtils.isEmpty(content)) {
            infoView.contentView.setText(content);
        }
        infoView.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onConfirm(v);
                    dismiss();
                }
            }
        });
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Ignores null or zero-length text and does nothing before onCreate has built infoView. Calls
     * made before show are dropped, not stored.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (infoView != null) {
            infoView.contentView.setText(content);
        }
    }

    public void setEnsureText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (infoView != null) {
            infoView.confirmButton.setText(text);
        }
    }

    /**
     * Overloads Dialog.setTitle for String arguments and changes the heading drawn in InfoView,
     * not the window title. A CharSequence argument still reaches Dialog's own method.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (infoView != null) {
            infoView.titleView.setText(title);
        }
    }

    public static abstract class InfoDialogActionListener {
        public abstract void onConfirm(View v);
    }
}
