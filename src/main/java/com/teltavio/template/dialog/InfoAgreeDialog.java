/*
 * Shows a cancelable consent dialog with agree and refuse buttons that report to an
 * InfoAgreeActionListener, using InfoAgreeView for its layout. The body is a built-in notice. The
 * SW_INFO_TEXT meta-data value replaces it when that value is not empty. Two bracketed keywords in
 * the body become links through LinkTextHelper. Each link opens a ProtocolDialog on a URL read
 * from meta-data, or on a built-in fallback when that entry is empty. A button dismisses the
 * dialog only when a listener is set.
 */
package com.teltavio.template.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.LinkTextHelper;

public class InfoAgreeDialog extends Dialog {

    /**
     * Default body text. The two bracketed titles in it are the same strings later passed to
     * setLinkSpans in onCreate.
     */
    private final String infoStr = "个人信息保护指引\n" +
            "\n" +
            "欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》\n" +
            "\n" +
            "为了提供完整的游戏体验，我们会想您申请必须的权限和信息。您可选择同意或拒绝，拒绝可能会导致游戏体验异常。权限和信息包括:\n" +
            "\n" +
            "存储权限:目的为了实现账号、图片的缓存和使用\n" +
            "\n" +
            "设备信息∶读取AndroidID、硬件序列号、IMEI、手机号、OAID、Mac地址信息，目的为保护账号安全\n" +
            "\n";
    private final Activity activity;
    private InfoAgreeActionListener actionListener;

    public InfoAgreeDialog(Activity activity, InfoAgreeActionListener actionListener) {
        // Uses the Material no-action-bar dialog theme from API 21 up and the plain dialog theme
        // below. A back press cancels the dialog without calling either listener method, but a
        // touch outside does not close it.
        super(activity, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.actionListener = actionListener;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    // 隐私政策
    private void showPrivacyPolicy() {
        // TextUtils.isEmpty treats null and zero-length alike, so a missing or blank meta-data
        // entry falls back to the built-in address.
        String url = AppInfo.getMetaDataValue(activity, "SW_PrivacyPolicy");
        showProtocolDialog("隐私政策", TextUtils.isEmpty(url) ? "https://docs.example/PrivacyPolicy.html" : url);
    }

    private void showProtocolDialog(String title, String url) {
        // Each call creates a new dialog above this one, so closing it returns the user to the
        // consent dialog.
        ProtocolDialog protocolDialog = new ProtocolDialog(activity, title, url);
        protocolDialog.show();
    }

    // 用户协议
    private void showUserAgreement() {
        String url = AppInfo.getMetaDataValue(activity, "SW_UserAgreement");
        showProtocolDialog("注册协议", TextUtils.isEmpty(url) ? "https://docs.example/UserAgreement.html" : url);
    }

    // 小米隐私政策
    private void showXiaoMiPrivacyPolicy() {
        showProtocolDialog("小米游戏服务隐私政策",
                "https://privacy.mi.com/xiaomigame-sdk/zh_CN/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is cleared before super.onCreate, so the dialog frame draws
        // nothing behind the content view.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        InfoAgreeView view = new InfoAgreeView(activity.getApplicationContext());
        setContentView(view);
        view.contentView.setText(infoStr);
        // Non-empty meta-data text replaces the default entirely. It is set before setLinkSpans
        // runs, because a later setText would replace the text the links were added to.
        String metaDataInfoStr = AppInfo.getMetaDataValue(getContext(), "SW_INFO_TEXT");
        if (!TextUtils.isEmpty(metaDataInfoStr)) {
            view.contentView.setText(metaDataInfoStr);
        }

        view.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits inside the null check, so with no listener this button does nothing
                // and the dialog stays open until back is pressed.
                if (actionListener != null) {
                    actionListener.onAgree(v);
                    dismiss();
                }
            }
        });
        view.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onRefuse(v);
                    dismiss();
                }
            }
        });

        // 为关键词添加点击事件
        LinkTextHelper.getInstance().setLinkSpans(
                view.contentView,
                "《用户协议》",
                new LinkTextHelper.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View view) {
                        // 点击第一个关键词的操作
                        showUserAgreement();
                    }
                },
                "《隐私政策》",
                new LinkTextHelper.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View view) {
                        // 点击第二个关键词的操作
                        showPrivacyPolicy();
                    }
                }
        );
        // Sets the window type to an ordinary application window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Each callback receives the clicked button view, and dismiss runs right after it returns.
     */
    public static abstract class InfoAgreeActionListener {
        public abstract void onRefuse(View v);

        public abstract void onAgree(View v);
    }
}
