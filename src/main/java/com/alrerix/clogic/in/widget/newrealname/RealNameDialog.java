/*
 * Shows RealNameView in a dialog that back presses and outside taps cannot close, and sends the
 * entered name and ID number through a RealNameTask with a loading indicator. onCreate builds the
 * view, then init wires its close and verify buttons. A successful, parseable reply records the
 * adult flag, calls onFinished and dismisses the dialog. A failure shows the error message and
 * leaves the form open for another try. The close button calls onRequiredClick when verification
 * is forced, and onFinished otherwise, and then dismisses the dialog in both cases.
 */
package com.alrerix.clogic.in.widget.newrealname;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.realname.RealNameStateInfo;
import com.alrerix.ysdk.realname.RealNameTask;

public class RealNameDialog extends Dialog {

    /**
     * Only onFinished must be implemented. onRequiredClick does nothing unless overridden, so a
     * forced close with a default listener just dismisses the dialog.
     */
    public static abstract class ActionListener {
        public abstract void onFinished();

        public void onRequiredClick(View view) {
        }
    }

    /**
     * Chooses which listener callback the close button fires.
     */
    private boolean forceRealName;

    private final Activity activity;

    private RealNameView realNameView;

    private ActionListener actionListener;

    public RealNameDialog(Activity activity, boolean forceRealName, ActionListener listener) {
        // Uses the Material no-action-bar dialog theme from API 21 on, and the older dialog theme
        // below it.
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.forceRealName = forceRealName;
        this.actionListener = listener;
        // The dialog can close only through the close button or a successful verification.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void doVerify(String realName, String idCard) {
        RealNameTask task = new RealNameTask(activity, realName, idCard);
        RequestClient.requestWithLoading(task, new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                RealNameStateInfo realNameStateInfo = RequestClient.gson.fromJson(data, RealNameStateInfo.class);
                // A null parse result leaves the dialog open, shows no toast and calls no
                // listener.
                if (realNameStateInfo != null) {
                    // An adult value of 1 marks the user as an adult. Any other value marks them
                    // as not an adult.
                    ActivationManager.getInstance().setAdult(realNameStateInfo.getAdult() == 1);
                    // The listener runs before the dismiss, while the dialog is still showing.
                    actionListener.onFinished();
                    RealNameDialog.this.dismiss();
                }
            }

            @Override
            public void onNegative(Bundle data) {
                // Without an error bundle the failure shows nothing.
                if (activity != null && data != null) {
                    ToastUtil.showToast(activity, data.getString("errorMessage"));
                }
            }
        });
    }

    private void init() {
        realNameView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (forceRealName) {
                    actionListener.onRequiredClick(view);
                } else {
                    actionListener.onFinished();
                }
                RealNameDialog.this.dismiss();
            }
        });

        realNameView.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty. The name is checked first,
                // so if both fields are blank, only the name prompt appears.
                String realName = realNameView.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.showToast(activity, "请输入真实姓名");
                    return;
                }

                String idCard = realNameView.idInput.getText().toString().trim();

                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.showToast(activity, "请输入身份证");
                    return;
                }
                doVerify(realName, idCard);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A transparent window background lets only the view's own background show around the
        // card.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        super.onCreate(savedInstanceState);

        // realNameView exists only from here on, so init must run after this line.
        setContentView(realNameView = new RealNameView(activity));

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        init();
    }
}
