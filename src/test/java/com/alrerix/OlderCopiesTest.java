package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.alrerix.clogic.in.h5.LoginActivity;
import com.alrerix.clogic.in.h5.UserCenterActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.realname.RealNameDialog2;
import com.alrerix.package_.util.PreferenceUtil;
import com.alrerix.ysdk.common.ActivationManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧副本 (clogic.in.h5, package_) 经完整的部件工作: H5 登录页, 用户中心的客服, 实名对话框.
 */
public class OlderCopiesTest extends SdkTestBase {

    private static SWUser loggedIn(String rid) {
        SWUser user = new SWUser();
        user.setUserId(rid);
        ActivationManager.getInstance().onUserChanged(user);
        return user;
    }

    @Test
    public void loginPageHandsUserToUserCallbackAndSavesAccount() throws Exception {
        final List<SWUser> users = new ArrayList<>();
        ActivationManager.getInstance().setUserCallback(new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser user) {
                users.add(user);
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String json = "{\"rid\":\"100001\",\"username\":\"wang\",\"token\":\"t1\",\"age\":\"20\",\"adult\":1,\"isnew\":\"1\"}";
        command(login.getWindow().getDecorView(), "suwanclient:loginCallback?" + URLEncoder.encode(json, "utf-8"));

        assertEquals("100001", users.get(0).getUserId());
        assertEquals("wang", users.get(0).getUserName());
        assertEquals("t1", new JSONArray(PreferenceUtil.getString(app(), "SW_saving_accounts")).getJSONObject(0).getString("token"));
        waitFor(login::isFinishing);
    }

    @Test
    public void userCenterServiceQueriesTotalPayThenOpensCustomerService() {
        loggedIn("100002");
        backend.answer("info&customerService", "qq", "12345");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        command(center.getWindow().getDecorView(), "suwanclient:openService?{}");

        waitFor(() -> !backend.requests("info&customerService").isEmpty());
        assertEquals("100002", backend.requests("pay&totalPay").get(0).optString("rid"));
        waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(center).getNextStartedActivity().getDataString());
    }

    @Test
    public void realNameDialog2SendsNameAndIdCard() {
        loggedIn("100003");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] confirmed = {false};
        RealNameDialog2 dialog = new RealNameDialog2(activity, false, new RealNameDialog2.ResultCallback() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        });
        dialog.show();
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText && "输入姓名".contentEquals(((EditText) v).getHint()))).setText("王五");
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText && "输入身份证".contentEquals(((EditText) v).getHint()))).setText("110101199001011234");
        click(dialog, "认证");

        waitFor(() -> confirmed[0]);
        JSONObject sent = backend.requests("user&realName").get(0);
        assertEquals("100003 王五 110101199001011234", sent.optString("rid") + " " + sent.optString("cname") + " " + sent.optString("idcard"));
        assertFalse(dialog.isShowing());
    }
}
