// 替身: 代替快手投放转化 SDK 的 com.kwai.monitor.log.TurboConfig 和它的 TurboConfigBuilder.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    String appId, appName, appChannel;
    boolean debug;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String v) {
            config.appId = v;
            return this;
        }

        public TurboConfigBuilder setAppName(String v) {
            config.appName = v;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String v) {
            config.appChannel = v;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean v) {
            config.debug = v;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
