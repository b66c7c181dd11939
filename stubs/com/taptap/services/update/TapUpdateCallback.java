// 替身: 代替 TapTap 更新服务的 com.taptap.services.update.TapUpdateCallback.
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
