// 替身: 代替创亿 CPS SDK 的 com.cy.cpssdk.utils.CyCpsSdkCallbackListener (上报结果回调).
package com.cy.cpssdk.utils;

import com.cy.cpssdk.bean.HttpResBean;

public interface CyCpsSdkCallbackListener {
    void onResult(HttpResBean result);
}
