/*
 * Seven event hooks keyed by placement id. Only onAdFailed carries extra data, an error text.
 */
package com.alrerix.clogic.out;

/**
 * 广告回调, 参数为广告位id.
 */
public interface IAdCallback {

    void onAdLoaded(String placementId);

    void onAdReward(String placementId);

    void onAdFailed(String placementId, String errorInfo);

    void onAdPlayStart(String placementId);

    void onAdPlayEnd(String placementId);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);
}
