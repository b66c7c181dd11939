/*
 * Picks the ad plugin at run time. getAdPlugin reads the SW_AD_SDK meta-data value and uses the
 * empty implementation's class name when that value is empty. It then creates the named class by
 * reflection through its no-argument constructor. Instances are kept in a static map keyed by
 * class name, so each name is resolved once and later calls return the same object.
 */
package com.alrerix.clogic.in.helper.plugin.ad;

import android.text.TextUtils;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.ysdk.common.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告接口实现类的加载器，通过反射，查看广告sdk是否存在，存在加载实现类，不存在加载默认实现类（返回一个空实现类）
 *
 */
public class AdPluginLoader {

    private static final Map<String, AdPlugin> pluginCache = new HashMap<>();

    private static <T extends AdPlugin> T createEmptyAdPlugin() {
        AdPlugin adPlugin = pluginCache.get("com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp");
        if (null == adPlugin) {
            try {
                Class clz = Class.forName("com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp");
                adPlugin = (AdPlugin) clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pluginCache.put("com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp", adPlugin);
        }
        return (T) adPlugin;
    }

    public static <T extends AdPlugin> T getAdPlugin() {
        String adClz;
        String adClzConfig = AppInfo.getMetaDataValue(SWApplication.context, "SW_AD_SDK");
        if (TextUtils.isEmpty(adClzConfig)) {
            //预设的实现了广告调用接口的类
            adClz = "com.alrerix.clogic.in.helper.plugin.ad.SWAdEmptyImp";
        } else {
            adClz = adClzConfig;
        }
        AdPlugin adPlugin = pluginCache.get(adClz);
        if (null == adPlugin) {
            try {
                Class clz = Class.forName(adClz);
                adPlugin = (AdPlugin) clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // If the configured class cannot be found or created, the empty implementation is
                // returned instead. It is cached under the configured name, so the failing lookup
                // is not tried again.
                adPlugin = createEmptyAdPlugin();
            }
            pluginCache.put(adClz, adPlugin);
        }
        return (T) adPlugin;
    }
}
