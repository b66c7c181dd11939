// 替身: 代替巨量引擎 AppLog SDK 的 com.bytedance.applog.IOaidObserver; 回调参数的公开字段 id 是 OAID.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
