// 替身: 代替 OAID 开源库的 com.github.gzuliyujiang.oaid.DeviceID; 读不到真机的 OAID, 由替身自己生成一个, 进程内不变.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

import java.util.UUID;

public class DeviceID {
    private static String oaid;
    private static String failMessage;

    public static void getOAID(Context context, IGetter getter) {
        String msg = DeviceIdentifier.application == null ? "未调用 DeviceIdentifier.register" : failMessage;
        failNext(null);
        if (msg != null) {
            getter.onOAIDGetError(new IllegalStateException(msg));
            return;
        }
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
        }
        getter.onOAIDGetComplete(oaid);
    }

    /** 测试用: 下一次 getOAID 以 message 回调 onOAIDGetError. */
    public static void failNext(String message) {
        failMessage = message;
    }

    /** 测试用: 清掉注册、生成的 OAID 和 failNext. */
    public static void reset() {
        DeviceIdentifier.application = null;
        oaid = null;
        failMessage = null;
    }
}
