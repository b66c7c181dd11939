/*
 * Process-wide singleton that keeps the logged-in user's id, which is written through setUserId.
 */
package com.alrerix.cbase;

/**
 * 返利: 保存登录用户的id.
 */
public class RebateSdk {

    private static final RebateSdk instance = new RebateSdk();
    private String userId;

    public static RebateSdk getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
