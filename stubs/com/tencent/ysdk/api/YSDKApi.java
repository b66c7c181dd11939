package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// 替身：代替腾讯 YSDK 的入口 com.tencent.ysdk.api.YSDKApi（仓库中取不到）。
// 登录界面直接以设定的平台登录，同一平台沿用同一个 open id；支付默认未付款，只有测试调用 setNextPayPaid(true) 才算付款。
public class YSDKApi {

    /** 每次 reportGameRoleInfo 收到的参数，按调用顺序保存 */
    public static final List<List<Object>> roleReports = new ArrayList<>();

    private static UserListener userListener;
    private static UserLoginRet record;
    private static final Map<Integer, String> openIds = new HashMap<>();
    private static int loginPlatform = 1;
    private static boolean nextPayPaid;
    /** 最近一次 buyGoods 收到的商品 */
    public static PayItem lastPayItem;

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setNotchSupport(boolean support) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setAntiAddictGameStart() {
    }

    public static void setAntiAddictGameEnd() {
    }

    public static void loginWithUi(YsdkLoginConfig config, Activity activity, IYsdkLoginCallback callback) {
        final UserLoginRet r = new UserLoginRet();
        r.platform = loginPlatform;
        String openId = openIds.get(loginPlatform);
        if (openId == null) {
            openId = newToken().toUpperCase();
            openIds.put(loginPlatform, openId);
        }
        r.open_id = openId;
        r.pf = loginPlatform == 1 ? "qq" : "wx";
        r.nick_name = r.pf + "_" + openId.substring(0, 6);
        r.pf_key = newToken();
        r.accessToken = newToken();
        r.payToken = newToken();
        r.create_timestamp = System.currentTimeMillis() / 1000;
        callback.onYsdkLoginSuccess(r, new IYsdkLoginController() {
            @Override
            public void onGameLoginSuccess() {
                record = r;
            }
        });
    }

    /** 把最近一次生效的登录写入 ret；未登录时 ret=1、flag=3100 */
    public static void getLoginRecord(UserLoginRet ret) {
        UserLoginRet r = record;
        if (r == null) {
            ret.ret = 1;
            ret.flag = 3100;
            return;
        }
        ret.flag = r.flag;
        ret.ret = r.ret;
        ret.platform = r.platform;
        ret.open_id = r.open_id;
        ret.nick_name = r.nick_name;
        ret.pf = r.pf;
        ret.pf_key = r.pf_key;
        ret.create_timestamp = r.create_timestamp;
        ret.accessToken = r.accessToken;
        ret.payToken = r.payToken;
    }

    public static void logout() {
        record = null;
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String midasAppKey, byte[] appResData,
                                String midasExt, String ysdkExt, PayListener listener) {
        lastPayItem = item;
        PayRet r = new PayRet();
        r.payState = 1;
        r.extendInfo = ysdkExt;
        if (record == null) {
            r.ret = 1;
            r.flag = 3100;
        } else if (item == null || item.price <= 0 || item.num <= 0) {
            r.ret = 1;
            r.flag = 4002;
        } else if (nextPayPaid) {
            r.payState = 0;
            r.realSaveNum = item.num;
        }
        nextPayPaid = false;
        listener.OnPayNotify(r);
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          int roleCreateTime, int roleLevel, int vipLevel, Map<String, String> extra) {
        roleReports.add(Arrays.<Object>asList(serverId, serverName, roleId, roleName, roleCreateTime, roleLevel, vipLevel, extra));
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 测试钩子：登录界面下次选的平台，1 手Q（默认），2 微信 */
    public static void setLoginPlatform(int platform) {
        loginPlatform = platform;
    }

    /** 测试钩子：下一次 buyGoods 答付款成功（payState 0） */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    /** 测试钩子：以 flag 回调 setUserListener 注册的监听；flag 非 0（如 3105 已退出登录）时先清掉登录记录 */
    public static void notifyLogin(int flag) {
        if (flag != 0)
            record = null;
        UserLoginRet r = new UserLoginRet();
        getLoginRecord(r);
        r.flag = flag;
        if (userListener != null)
            userListener.OnLoginNotify(r);
    }

    /** 测试钩子：清掉登录记录、open id、角色上报和测试设定（保留已注册的监听） */
    public static void reset() {
        record = null;
        openIds.clear();
        roleReports.clear();
        loginPlatform = 1;
        nextPayPaid = false;
        lastPayItem = null;
    }
}
