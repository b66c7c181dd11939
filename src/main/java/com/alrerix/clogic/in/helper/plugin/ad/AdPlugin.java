/*
 * Ad plugin contract: set up with an app id and key, play an ad for a placement, and report
 * through a single callback.
 */
package com.alrerix.clogic.in.helper.plugin.ad;

import android.app.Activity;
import android.content.Context;

import com.alrerix.clogic.out.IAdCallback;

/**
 * 广告接口, 由 {@link AdPluginLoader} 按 SW_AD_SDK 加载实现类.
 */
public interface AdPlugin {

    void init(Context context, String appId, String appKey);

    void playAd(Activity activity, String placementId);

    void setAdCallback(IAdCallback adCallback);
}
