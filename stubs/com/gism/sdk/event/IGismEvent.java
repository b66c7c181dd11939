// 替身: 代替 UC 汇川转化 SDK 的 com.gism.sdk.event.IGismEvent (GismSDK.onEvent 接收的事件).
package com.gism.sdk.event;

public interface IGismEvent {
}
