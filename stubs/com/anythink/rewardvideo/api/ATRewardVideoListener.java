// 替身: 代替 TopOn 广告 SDK 的 com.anythink.rewardvideo.api.ATRewardVideoListener (激励视频回调).
package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

/**
 * TopOn's listener passes ATAdInfo to most of these callbacks and also has a click callback; this
 * stub has neither.
 */
public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError error);

    void onRewardedVideoAdPlayStart();

    void onReward();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(AdError error);

    void onRewardedVideoAdClosed();
}
