/*
 * Modal consent dialog that shows an InfoAgreeView with a notice text and agree and decline
 * buttons, and reports the choice through an ActionListener. The notice comes from the
 * SWChannelInfoStr manifest meta-data when present, otherwise from a built-in text. Two bracketed
 * titles in it become links that open the user agreement or the privacy policy in a
 * ProtocolDialog, each URL likewise read from meta-data with a built-in default. The back key can
 * cancel the dialog, but touches outside it cannot.
 */
package com.alrerix.clogic.in.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.LinkTextHelper;

public class InfoAgreeDialog extends Dialog {

    /**
     * Contains the two bracketed titles that onCreate turns into links.
     */
    private final String defaultInfoStr =
            "请您在使用本游戏前充分阅读 《注册协议》 《隐私政策》 各条款，了解我们对您的个人信息的处理规则及申请权限的目的。点击“同意”按钮代表您已同意前述协议及本指引。\n" +
                    "在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于缓存相关文件。手机(访问设备状态信息)权限用于优化分析归类用户来源】为您实现相关功能。\n" +
                    "上述权限均不会默认或强制开启收集信息。";
    /**
     * Used to read meta-data and as the owner of the protocol dialogs.
     */
    private final Activity activity;
    private ActionListener actionListener;

    public InfoAgreeDialog(final Activity activity, final ActionListener actionListener) {
        // Material no-action-bar dialog theme from API 21, the classic dialog theme before that.
        super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.actionListener = actionListener;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void showPrivacyPolicy() {
        // An empty or missing meta-data value falls back to the built-in policy address.
        final String value = AppInfo.getMetaDataValue(activity, "SW_PrivacyPolicy");
        final String privacyPolicyText = "隐私政策";
        final String privacyPolicyUrl;
        if (TextUtils.isEmpty(value)) {
            privacyPolicyUrl = "https://sdk.example/PrivacyPolicy.html";
        } else {
            privacyPolicyUrl = value;
        }
        showProtocolDialog(privacyPolicyText, privacyPolicyUrl);
    }

    private void showProtocolDialog(final String title, final String url) {
        // Opens on top of this dialog, which stays showing.
        new ProtocolDialog(activity, title, url).show();
    }

    private void showUserAgreement() {
        final String value = AppInfo.getMetaDataValue(activity, "SW_UserAgreement");
        final String userAgreementText = "注册协议";
        final String userAgreementUrl;
        if (TextUtils.isEmpty(value)) {
            userAgreementUrl = "https://sdk.example/UserAgreement.html";
        } else {
            userAgreementUrl = value;
        }
        showProtocolDialog(userAgreementText, userAgreementUrl);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // A transparent window background lets the view's rounded white background show its
        // corners.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // The view is built with the application context, not the activity.
        final InfoAgreeView infoAgreeView = new InfoAgreeView(activity.getApplicationContext());
        setContentView(infoAgreeView);
        final String infoStr =
                AppInfo.getMetaDataValue(getContext(), "SWChannelInfoStr");
        if (!TextUtils.isEmpty(infoStr)) {
            infoAgreeView.contentText.setText(infoStr);
        } else {
            infoAgreeView.contentText.setText(defaultInfoStr);
        }
        infoAgreeView.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With a null listener the button does nothing and the dialog stays open;
                // otherwise the listener runs before dismiss.
                if (actionListener != null) {
                    actionListener.onAgree(v);
                    dismiss();
                }
            }
        });

        infoAgreeView.declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (actionListener != null) {
                    actionListener.onDecline(v);
                    dismiss();
                }
            }
        });

        // Pairs each bracketed title with the action that opens its document.
        LinkTextHelper.getInstance().setLinkSpans(infoAgreeView.contentText,
                "《注册协议》",
                new LinkTextHelper.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View view) {
                        showUserAgreement();
                    }
                },
                "《隐私政策》",
                new LinkTextHelper.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(View view) {
                        showPrivacyPolicy();
                    }
                }
        );
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * An abstract class rather than an interface, so implementers extend it and must supply both
     * callbacks.
     */
    public abstract static class ActionListener {
        public abstract void onDecline(final View v);

        public abstract void onAgree(final View v);
    }

}
