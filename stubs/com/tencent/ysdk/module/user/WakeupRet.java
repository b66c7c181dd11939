package com.tencent.ysdk.module.user;

// 替身：代替腾讯 YSDK 的拉起结果 WakeupRet（仓库中取不到）。
public class WakeupRet {
    public int flag;
    public String msg;
    public int platform;
}
