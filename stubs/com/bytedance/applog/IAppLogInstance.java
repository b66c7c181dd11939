// 替身: 代替巨量引擎 AppLog SDK 的 com.bytedance.applog.IAppLogInstance (AppLog 实例的类型).
package com.bytedance.applog;

public interface IAppLogInstance {
}
