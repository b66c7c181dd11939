package com.tencent.ysdk.module.pay;

// 替身：代替腾讯 YSDK 的商品信息 PayItem（仓库中取不到）。
public class PayItem {
    public String id;
    public String name;
    public String desc;
    /** 单价，单位是角 */
    public int price;
    public int num;
    public String unit;
}
