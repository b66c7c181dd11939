/*
 * Lets the user pick a share channel from a native layout and reports the choice to a
 * ShareListener as an integer code. The constructor resolves the layout id by name. onCreate
 * inflates the layout, looks up the five targets and sends their clicks to onClick, which reports
 * the code and then dismisses.
 */
package com.alrerix.clogic.in.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrerix.ysdk.common.ResourceUtil;

/**
 * 分享渠道选择窗口.
 */
public class ShareRebateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    FrameLayout mShareQQ;
    FrameLayout mShareQQZone;
    FrameLayout mShareWeiChat;
    FrameLayout mShareWeiBo;
    TextView mCopyShareContent;
    /**
     * Resolved by name in the constructor, so onCreate only has to inflate it.
     */
    private int mViewId;
    /**
     * Called on every click without a null check, so the constructor must receive a listener.
     */
    private ShareListener shareListener;
    
    public ShareRebateDialog(Context context, ShareListener listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
            android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.mContext = context;
        this.shareListener = listener;
        mViewId = ResourceUtil.getLayoutId(context, "bok_dialog_rebate_share");
    }
    
    @Override
    public void onClick(View v) {
        // The four FrameLayout targets map to codes 1 to 4 in field order; any other view, here
        // the copy text, maps to 0.
        if (v == mShareQQ) {
            shareListener.onShareSelected(1);
        } else if (v == mShareQQZone) {
            shareListener.onShareSelected(2);
        } else if (v == mShareWeiChat) {
            shareListener.onShareSelected(3);
        } else if (v == mShareWeiBo) {
            shareListener.onShareSelected(4);
        } else {
            shareListener.onShareSelected(0);
        }
        // The dialog closes after every choice, including copy.
        dismiss();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate, so the theme's dialog
        // background is replaced before the layout is inflated.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(mViewId);
        // The four share targets must be FrameLayouts and the copy target a TextView.
        mShareQQ = findViewById(ResourceUtil.getIdResId(mContext,"sw_id_rebate_share_to_qq"));
        mShareQQZone = findViewById(ResourceUtil.getIdResId(mContext,"sw_id_rebate_share_to_qqZone"));
        mShareWeiChat = findViewById(ResourceUtil.getIdResId(mContext,"sw_id_rebate_share_to_weChat"));
        mShareWeiBo = findViewById(ResourceUtil.getIdResId(mContext,"sw_id_rebate_share_to_weiBo"));
        mCopyShareContent = findViewById(ResourceUtil.getIdResId(mContext,"sw_id_rebate_share_to_copy"));
        
        mShareQQ.setOnClickListener(this);
        mShareQQZone.setOnClickListener(this);
        mShareWeiChat.setOnClickListener(this);
        mShareWeiBo.setOnClickListener(this);
        mCopyShareContent.setOnClickListener(this);
        // Keeps the window an ordinary application window tied to the host activity.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }
    
    public interface ShareListener {
        void onShareSelected(int shareType);
    }
}
