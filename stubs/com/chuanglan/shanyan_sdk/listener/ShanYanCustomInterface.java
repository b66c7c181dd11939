// 替身: 代替创蓝闪验 SDK 的 com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface (授权页自定义控件的点击).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
