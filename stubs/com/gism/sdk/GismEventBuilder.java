// 替身: 代替 UC 汇川转化 SDK 的 com.gism.sdk.GismEventBuilder; 注册和支付事件共用这一个构建器, 它本身就是事件.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

public class GismEventBuilder implements IGismEvent {
    private final StringBuilder text;

    private GismEventBuilder(String name) {
        text = new StringBuilder(name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    private GismEventBuilder put(String key, Object value) {
        text.append(' ').append(key).append('=').append(value);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean v) {
        return put("success", v);
    }

    public GismEventBuilder registerType(String v) {
        return put("type", v);
    }

    public GismEventBuilder isPaySuccess(boolean v) {
        return put("success", v);
    }

    public GismEventBuilder payAmount(float v) {
        return put("amount", v);
    }

    public GismEventBuilder payChannelName(String v) {
        return put("channel", v);
    }

    public IGismEvent build() {
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
