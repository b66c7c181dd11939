// 替身: 代替 OAID 开源库的 com.github.gzuliyujiang.oaid.DeviceIdentifier, 只记下注册的 Application.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {
    static Application application;

    public static void register(Application app) {
        application = app;
    }
}
