package com.tencent.ysdk.module.pay;

// 替身：代替腾讯 YSDK 的支付回调 PayListener（仓库中取不到）。
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
