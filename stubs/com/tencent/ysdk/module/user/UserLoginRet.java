package com.tencent.ysdk.module.user;

// 替身：代替腾讯 YSDK 的登录结果 UserLoginRet（仓库中取不到），由替身 YSDKApi 填写。
public class UserLoginRet {
    public int flag;
    public int ret;
    /** 1 手Q，2 微信 */
    public int platform;
    public String open_id;
    public String nick_name;
    public String pf;
    public String pf_key;
    public long create_timestamp;
    public String accessToken;
    public String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    /** 替身只有界面登录一种方式 */
    public int getLoginType() {
        return 0;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
