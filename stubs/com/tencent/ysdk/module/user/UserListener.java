package com.tencent.ysdk.module.user;

// 替身：代替腾讯 YSDK 的登录态监听 UserListener（仓库中取不到）。
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet relationRet);
}
