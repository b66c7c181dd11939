/*
 * Gives each of the seven IAdCallback methods an empty body, so a subclass overrides only the
 * events it needs and every other event is dropped.
 */
package com.alrerix.clogic.out;

/**
 * {@link IAdCallback} 的空实现, 只需重写关心的回调.
 */
public abstract class AdCallbackAdapter implements IAdCallback {

    @Override
    public void onAdLoaded(String placementId) {
    }

    @Override
    public void onAdReward(String placementId) {
    }

    /**
     * Failures are ignored unless a subclass overrides this.
     */
    @Override
    public void onAdFailed(String placementId, String errorInfo) {
    }

    @Override
    public void onAdPlayStart(String placementId) {
    }

    @Override
    public void onAdPlayEnd(String placementId) {
    }

    @Override
    public void onAdClosed(String placementId) {
    }

    @Override
    public void onAdClicked(String placementId) {
    }
}
