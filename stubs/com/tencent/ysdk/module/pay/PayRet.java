package com.tencent.ysdk.module.pay;

// 替身：代替腾讯 YSDK 的支付结果 PayRet（仓库中取不到），由替身 YSDKApi.buyGoods 填写。
public class PayRet {
    public int ret;
    public int flag;
    /** 0 支付成功，1 用户取消 */
    public int payState;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum + "}";
    }
}
