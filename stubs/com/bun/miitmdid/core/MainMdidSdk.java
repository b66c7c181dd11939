// 替身: 代替 MSA 移动安全联盟 SDK 1.0.25 的 com.bun.miitmdid.core.MainMdidSdk, 只作版本标记类.
package com.bun.miitmdid.core;

public class MainMdidSdk {
}
