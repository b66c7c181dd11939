package com.alrerix.clogic.in.helper.plugin.qiyu;

import android.app.Activity;

/**
 * 客服窗口接口, 由 {@link SWQiYuImpLoader} 按 SW_QIYU_SDK 加载实现类.
 */
public interface QiYuPlugin {

    void showCustomerServiceWindow(Activity activity, String totalPay);
}
