// 替身: 代替 TopOn 广告 SDK 的 com.anythink.rewardvideo.api.ATRewardVideoAd; 不播放真实视频,
// 拉取结果在主线程稍后回调, show 依次回调 开始播放, 奖励, 播放结束, 关闭.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private static AdError nextError;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        // The context is ignored in this stub, unlike the real ad, which uses it to load.
        this.placementId = placementId;
    }

    /** 测试钩子: 下一次 load 以这个错误失败. */
    public static void failNext(String code, String desc) {
        nextError = new AdError(code, desc);
    }

    /** 测试钩子: 清掉 failNext 和 ATSDK 的初始化状态. */
    public static void reset() {
        nextError = null;
        ATSDK.appId = null;
        ATSDK.channel = null;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdError error = nextError;
        nextError = null;
        if (error == null && ATSDK.appId == null) {
            error = new AdError("2001", "SDK未初始化, placementId=" + placementId);
        }
        final AdError result = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    listener.onRewardedVideoAdFailed(result);
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * The activity is not used in this stub: no ad screen opens, unlike the real show, and every
     * callback fires synchronously inside this call.
     */
    public void show(Activity activity) {
        if (listener == null) {
            return;
        }
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("3001", "广告未就绪"));
            return;
        }
        ready = false;
        listener.onRewardedVideoAdPlayStart();
        listener.onReward();
        listener.onRewardedVideoAdPlayEnd();
        listener.onRewardedVideoAdClosed();
    }
}
