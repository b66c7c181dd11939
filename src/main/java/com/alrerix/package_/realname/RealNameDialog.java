package com.alrerix.package_.realname;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.core.realname.RealNameRequest;
import com.alrerix.core.realname.RealNameStateData;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.http.RequestClient;

/**
 * Collects a real name and an ID number in a dialog that cannot be cancelled, and sends them
 * through RealNameRequest with a loading indicator. On success the parsed adult flag is stored in
 * ActivationManager, onConfirm runs and the dialog closes. On failure the server message is shown
 * as a toast and the dialog stays open for another try. The close button skips verification: in
 * adult mode it calls onConfirmClick, otherwise onConfirm, and then it dismisses the dialog.
 */
public class RealNameDialog extends Dialog {

    public final Activity activity;
    public ResultCallback callback;
    public RealNameView contentView;
    public boolean adultMode;

    public RealNameDialog(Activity activity, boolean adultMode, ResultCallback callback) {
        // The constructor only stores state and blocks cancelling. The view is built later, in
        // onCreate.
        super(activity, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.activity = activity;
        this.adultMode = adultMode;
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new RealNameView(activity);
        setContentView(contentView);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        bindClickListeners();
    }

    /**
     * Must run after onCreate has created contentView, because it reads that view's buttons.
     */
    public final void bindClickListeners() {
        contentView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In adult mode, onConfirm is not called on this path. The view goes to
                // onConfirmClick, whose default body is empty.
                if (adultMode) {
                    callback.onConfirmClick(v);
                } else {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        contentView.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a name made only of spaces counts as empty and shows the
                // prompt.
                String name = contentView.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(activity, "请输入真实姓名");
                    return;
                }
                String id = contentView.idInput.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showToast(activity, "请输入身份证");
                    return;
                }
                requestVerify(name, id);
            }
        });
    }

    public final void requestVerify(String name, String id) {
        RealNameRequest request = new RealNameRequest(activity, name, id);
        RequestClient.requestWithLoading(request, new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                RealNameStateData stateData = RequestClient.gson.fromJson(data, RealNameStateData.class);
                // If parsing gives null, the dialog stays open and no message is shown.
                if (stateData != null) {
                    // Only an adult value of exactly 1 counts as adult. 0 or any other value
                    // stores false.
                    boolean isAdult = stateData.getAdult() == 1;
                    ActivationManager.getInstance().setAdult(isAdult);
                    callback.onConfirm();
                    dismiss();
                }
            }

            @Override
            public void onNegative(Bundle result) {
                // A null Bundle shows nothing, and the dialog stays open.
                if (activity != null && result != null) {
                    String msg = result.getString("errorMessage");
                    ToastUtil.showToast(activity, msg);
                }
            }
        });
    }

    /**
     * onConfirm must be implemented. onConfirmClick is optional and is called only by the close
     * button in adult mode.
     */
    public static abstract class ResultCallback {

        public void onConfirmClick(View v) {
        }

        public abstract void onConfirm();
    }
}
