package com.tencent.ysdk.framework.login;

// 替身：代替腾讯 YSDK 的登录配置 YsdkLoginConfig（仓库中取不到）；替身没有真实界面和防沉迷组件，配置项不影响结果。
public class YsdkLoginConfig {

    public static class Builder {
        public Builder configPhoneLoginPlatform(boolean enable) {
            return this;
        }

        public Builder configCouponViewShownInActivityClassName(String className) {
            return this;
        }

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean useDialog) {
            return this;
        }

        public YsdkLoginConfig create() {
            return new YsdkLoginConfig();
        }
    }
}
