// 替身: 代替 TapTap SDK v4 的 com.taptap.sdk.login.TapTapAccount, id 和令牌由替身生成.
package com.taptap.sdk.login;

import java.util.UUID;

public class TapTapAccount {
    private final String openId = UUID.randomUUID().toString();
    private final String unionId = UUID.randomUUID().toString();
    private final AccessToken accessToken = new AccessToken();

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
