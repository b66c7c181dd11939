package com.tencent.ysdk.framework.login;

// 替身：代替腾讯 YSDK 的登录控制器 IYsdkLoginController（仓库中取不到）。
public interface IYsdkLoginController {
    /** 游戏接受本次登录，登录记录随之生效 */
    void onGameLoginSuccess();
}
