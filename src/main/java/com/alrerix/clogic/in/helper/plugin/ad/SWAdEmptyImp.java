/*
 * Ad plugin that plays nothing, used when no ad SDK class is configured or loadable. init only
 * logs, setAdCallback discards the callback so no ad events are reported, and playAd logs and, on
 * matching platforms, shows a toast asking to check the ad parameters in the packaging settings.
 */
package com.alrerix.clogic.in.helper.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.ToastUtil;

/**
 * 广告空实现类
 *
 */
public class SWAdEmptyImp implements AdPlugin {
    private static final String TAG = "SWAdEmptyImp";

    @Override
    public void init(Context context, String appId, String topOnAppKey) {
        Log.d(TAG, "init ");
    }

    @Override
    public void playAd(Activity activity, String placementId) {
        Log.d(TAG, "show ");
        String platform = AppInfo.getPlatform(activity);
        // The configuration hint is shown only when the platform contains "suwan"; otherwise playAd
        // has no visible effect.
        if (!TextUtils.isEmpty(platform) && platform.contains("suwan")) {
            ToastUtil.showToast(activity, "未配置广告实现类，请检查母包的打包参数(params)中是否配置了广告参数");
        }
    }

    @Override
    public void setAdCallback(IAdCallback adCallback) {

    }
}
