// 替身: 代替 MSA 移动安全联盟 SDK 1.0.25 的 com.bun.miitmdid.core.MdidSdkHelper;
// 没有厂商的标识服务, OAID 由替身生成 (进程内不变), VAID/AAID 由它和包名推出.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static String oaid;
    private static int failCode;
    private static boolean limited;

    /** 同步回调 listener 后返回 1008610; failNext 设的码直接返回, 不回调. */
    public int InitSdk(Context context, boolean isSetDebug, IIdentifierListener listener) {
        int code = failCode;
        failCode = 0;
        if (code != 0) {
            return code;
        }
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
        }
        final String pkg = context.getPackageName();
        final boolean noOaid = limited;
        limited = false;
        listener.OnSupport(!noOaid, new IdSupplier() {
            public String getOAID() {
                return noOaid ? null : oaid;
            }

            public String getVAID() {
                return UUID.nameUUIDFromBytes(pkg.getBytes()).toString();
            }

            public String getAAID() {
                return UUID.nameUUIDFromBytes((oaid + pkg).getBytes()).toString();
            }
        });
        return 1008610;
    }

    /** 测试用: 下一次 InitSdk 返回 code (如 1008612 不支持的设备), 不回调 listener. */
    public static void failNext(int code) {
        failCode = code;
    }

    /** 测试用: 下一次 InitSdk 像不给 OAID 的设备 (受限或不支持) 那样回调 OnSupport(false, ...), getOAID 为 null. */
    public static void limitNext() {
        limited = true;
    }

    /** 测试用: 清掉生成的 OAID, failNext 和 limitNext. */
    public static void reset() {
        oaid = null;
        failCode = 0;
        limited = false;
    }
}
