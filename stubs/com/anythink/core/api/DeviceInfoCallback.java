// 替身: 代替 TopOn 广告 SDK 的 com.anythink.core.api.DeviceInfoCallback (测试设备信息回调).
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String info);
}
