package com.tencent.ysdk.module.user;

// 替身：代替腾讯 YSDK 的关系链结果 UserRelationRet（仓库中取不到），项目只接收不读取。
public class UserRelationRet {
}
