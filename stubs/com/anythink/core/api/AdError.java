// 替身: 代替 TopOn 广告 SDK 的 com.anythink.core.api.AdError (错误码和描述).
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * TopOn's own full error info also carries platformCode and platformMSG; this stub gives only
     * code and desc.
     */
    public String getFullErrorInfo() {
        return "code:" + code + ", desc:" + desc;
    }
}
