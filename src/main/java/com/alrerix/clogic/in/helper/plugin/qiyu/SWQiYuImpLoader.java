/*
 * Lazily builds one QiYuPlugin from the class name in the SW_QIYU_SDK meta-data entry and caches
 * it in a static field, so every later call returns the same instance.
 */
package com.alrerix.clogic.in.helper.plugin.qiyu;

import android.text.TextUtils;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.ysdk.common.AppInfo;

/**
 * 客服窗口实现类的加载器，通过反射加载 meta-data SW_QIYU_SDK 配置的实现类，没有配置或加载失败时加载默认实现类（打开SDK自己的客服）
 */
public class SWQiYuImpLoader {

    private static QiYuPlugin targetSdk;

    public static synchronized QiYuPlugin getTargetSdk() {
        if (null == targetSdk) {
            String clz = AppInfo.getMetaDataValue(SWApplication.context, "SW_QIYU_SDK");
            if (!TextUtils.isEmpty(clz)) {
                try {
                    // The class needs a public no-arg constructor and must implement QiYuPlugin.
                    // Otherwise the exception is logged and the default implementation is used.
                    targetSdk = (QiYuPlugin) Class.forName(clz).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null == targetSdk) {
                targetSdk = new SWQiYuDefaultImp();
            }
        }
        return targetSdk;
    }
}
