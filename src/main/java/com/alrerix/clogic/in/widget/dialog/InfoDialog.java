/*
 * Shows a modal dialog with an InfoView inside: a title, scrollable explanation text and one agree
 * button. Neither the back key nor a touch outside closes it. onCreate builds the view, puts in
 * the default text, and then swaps in the text passed to the constructor when that text is
 * non-empty. It also connects the button to the listener. The three setters change the view only
 * after onCreate has created infoView; before that, and for empty strings, they do nothing.
 */
package com.alrerix.clogic.in.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public class InfoDialog extends Dialog {

    private final Activity activity;
    private ActionListener actionListener;
    /**
     * Default explanation text, shown whenever no non-empty content was given to the constructor.
     */
    private final String infoStr = "设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失";
    /**
     * Set only by the three-argument constructor and read once in onCreate; later changes go
     * through setContent instead.
     */
    private String content;

    private InfoView infoView;

    public InfoDialog(Activity activity, ActionListener actionListener) {
        super(
                activity,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? android.R.style.Theme_Material_Dialog_NoActionBar
                        : android.R.style.Theme_Dialog
        );
        this.activity = activity;
        this.actionListener = actionListener;
        // With both cancel paths off, the agree button is the only built-in way to close the
        // dialog, and it closes it only when a listener is set.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    public InfoDialog(Activity activity, String content, ActionListener actionListener) {
        super(
                activity,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? android.R.style.Theme_Material_Dialog_NoActionBar
                        : android.R.style.Theme_Dialog
        );
        this.activity = activity;
        this.actionListener = actionListener;
        this.content = content;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent window background lets only InfoView's own rounded white drawable show,
        // not the theme's frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);


        // The view is built on the application context rather than the activity, so theming comes
        // from the application.
        infoView = new InfoView(activity.getApplicationContext());
        setContentView(infoView);
        infoView.contentView.setText(infoStr);
        //有自定义的话显示自定义的
        if (!TextUtils.isEmpty(content)) {
            infoView.contentView.setText(content);
        }
        infoView.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the click does nothing, and the dialog stays open.
                if (actionListener != null) {
                    actionListener.onActionClick(view);
                    InfoDialog.this.dismiss();
                }
            }
        });
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public static abstract class ActionListener {
        public abstract void onActionClick(View view);
    }

    /**
     * Text passed before onCreate is dropped rather than stored, so text that must appear from the
     * start belongs in the constructor.
     */
    public void setContent(String content){
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (infoView != null){
            this.infoView.contentView.setText(content);

        }
    }

    public void setEnsureText(String ensureText){
        if (TextUtils.isEmpty(ensureText)) {
            return;
        }
        if (infoView != null){
            this.infoView.agreeButton.setText(ensureText);
        }
    }

    public void setTitle(String title){
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (infoView != null){
            this.infoView.titleView.setText(title);
        }
    }

}
