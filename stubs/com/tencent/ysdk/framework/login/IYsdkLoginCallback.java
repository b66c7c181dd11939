package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

// 替身：代替腾讯 YSDK 的界面登录回调 IYsdkLoginCallback（仓库中取不到）。
public interface IYsdkLoginCallback {
    void onYsdkLoginSuccess(UserLoginRet loginRet, IYsdkLoginController controller);

    boolean onYsdkLoginFail(UserLoginRet loginRet);

    void onYsdkLoginKickOut(UserLoginRet loginRet);

    void onYsdkLoginUiClose(UserLoginRet loginRet);

    void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet);

    void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet);
}
