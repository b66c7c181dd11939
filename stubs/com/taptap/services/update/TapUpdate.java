// 替身: 代替 TapTap 更新服务的 com.taptap.services.update.TapUpdate; 替身不知道有新版本,
// 更新提示不出现, 同步回调 onCancel, 游戏照常继续.
package com.taptap.services.update;

import android.app.Activity;

public class TapUpdate {
    public static void updateGame(Activity activity, TapUpdateCallback callback) {
        callback.onCancel();
    }
}
