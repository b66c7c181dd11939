package com.tencent.ysdk.module.antiaddiction.model;

// 替身：代替腾讯 YSDK 的防沉迷结果 AntiAddictRet（仓库中取不到），项目只接收不读取。
public class AntiAddictRet {
}
