// 替身: 代替 TapTap SDK v4 的 com.taptap.sdk.login.AccessToken (MAC 令牌).
package com.taptap.sdk.login;

import java.util.UUID;

public class AccessToken {
    private final String kid = UUID.randomUUID().toString();
    private final String macKey = UUID.randomUUID().toString().replace("-", "");

    public String getKid() {
        return kid;
    }

    public String getTokenType() {
        return "mac";
    }

    public String getMacAlgorithm() {
        return "hmac-sha-1";
    }

    public String getMacKey() {
        return macKey;
    }
}
