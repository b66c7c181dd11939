// 替身: 代替快手投放转化 SDK 的 com.kwai.monitor.log.OAIDListener (OAID 回调).
package com.kwai.monitor.log;

public interface OAIDListener {
    void onOAIDValid(String oaid);
}
