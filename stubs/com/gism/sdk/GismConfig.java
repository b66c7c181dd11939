// 替身: 代替 UC 汇川转化 SDK 的 com.gism.sdk.GismConfig 和它的 Builder.
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    String appId, appName, appChannel;

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String v) {
            config.appId = v;
            return this;
        }

        public Builder appName(String v) {
            config.appName = v;
            return this;
        }

        public Builder appChannel(String v) {
            config.appChannel = v;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
