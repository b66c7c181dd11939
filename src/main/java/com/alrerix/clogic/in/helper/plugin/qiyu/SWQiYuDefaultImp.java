/*
 * Implements QiYuPlugin with one call that passes the activity straight to
 * FloatWindowHelper.openCustomerService, so no pay total reaches it.
 */
package com.alrerix.clogic.in.helper.plugin.qiyu;

import android.app.Activity;

import com.alrerix.ysdk.floatwindow.FloatWindowHelper;

/**
 * 客服窗口默认实现类: 打开 SDK 自己的客服 (企业微信/QQ), 累计充值不使用.
 */
public class SWQiYuDefaultImp implements QiYuPlugin {

    @Override
    public void showCustomerServiceWindow(Activity activity, String totalPay) {
        FloatWindowHelper.openCustomerService(activity);
    }
}
