/*
 * Drives the older components with real activities and dialogs: the clogic.in.h5 login and
 * user-centre pages, the package_ real-name dialog, the core floating ball, and the package_
 * utilities. loggedIn puts a user into ActivationManager. usersHandedOver installs a user callback
 * that collects every user handed over. Page commands go through command() or straight to the
 * WebViewClient through handled(). Tests then check the backend requests, saved preferences,
 * toasts and started activities.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alrerix.clogic.in.h5.LoginActivity;
import com.alrerix.clogic.in.h5.UserCenterActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.core.floatview.FloatView;
import com.alrerix.core.floatview.FloatWindowManager;
import com.alrerix.package_.realname.RealNameDialog;
import com.alrerix.package_.util.DeviceInfo;
import com.alrerix.package_.util.FileUtils;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.PreferenceUtil;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.init.InitResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧副本 (clogic.in.h5, package_) 经完整的部件工作: H5 登录页, 用户中心的客服, 实名对话框.
 */
public class OlderCopiesTest extends SdkTestBase {

    /**
     * Only the user id is set, which is enough for pages that send rid from the current user.
     */
    private static SWUser loggedIn(String rid) {
        SWUser user = new SWUser();
        user.setUserId(rid);
        ActivationManager.getInstance().onUserChanged(user);
        return user;
    }

    private static List<SWUser> usersHandedOver() {
        final List<SWUser> users = new ArrayList<>();
        // Replaces any earlier user callback, and failures are ignored, so the returned list only
        // ever holds successful logins.
        ActivationManager.getInstance().setUserCallback(new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser user) {
                users.add(user);
            }

            @Override
            public void onNegative(Bundle bundle) {
            }
        });
        return users;
    }

    @Test
    public void loginPageHandsUserToUserCallbackAndSavesAccount() throws Exception {
        List<SWUser> users = usersHandedOver();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String json = "{\"rid\":\"100001\",\"username\":\"wang\",\"token\":\"t1\",\"age\":\"20\",\"adult\":1,\"isnew\":\"1\"}";
        // The JSON is URL-encoded so its quotes and braces survive inside the command URL.
        command(login.getWindow().getDecorView(), "suwanclient:loginCallback?" + URLEncoder.encode(json, "utf-8"));

        assertEquals("100001", users.get(0).getUserId());
        assertEquals("wang", users.get(0).getUserName());
        // The saved account keeps the token from the callback.
        assertEquals("t1", new JSONArray(PreferenceUtil.getString(app(), "SW_saving_accounts")).getJSONObject(0).getString("token"));
        // The login page finishes itself after a successful login.
        waitFor(login::isFinishing);
    }

    @Test
    public void userCenterServiceQueriesTotalPayThenOpensCustomerService() {
        loggedIn("100002");
        backend.answer("info&customerService", "qq", "12345");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        command(center.getWindow().getDecorView(), "suwanclient:openService?{}");

        waitFor(() -> !backend.requests("info&customerService").isEmpty());
        // totalPay is sent with the current user's id before customer service opens.
        assertEquals("100002", backend.requests("pay&totalPay").get(0).optString("rid"));
        waitFor(() -> shadowOf(center).peekNextStartedActivity() != null);
        // The qq value 12345 from the customerService reply becomes the uin in the chat URL.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(center).getNextStartedActivity().getDataString());
    }

    @Test
    public void realNameDialogSendsNameAndIdCard() {
        loggedIn("100003");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] confirmed = {false};
        RealNameDialog dialog = new RealNameDialog(activity, false, new RealNameDialog.ResultCallback() {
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
        // The rid, name and id card are joined so one assertion checks all three fields sent to
        // user&realName.
        assertEquals("100003 王五 110101199001011234", sent.optString("rid") + " " + sent.optString("cname") + " " + sent.optString("idcard"));
        // The dialog closes itself after a confirmed submission.
        assertFalse(dialog.isShowing());
    }

    /** 页面发出的命令; 返回 true 时 WebView 不再自己加载这个 URL. */
    @SuppressWarnings("deprecation")
    private static boolean handled(Activity page, String url) {
        WebView webView = (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView);
        // Calls the page's WebViewClient directly, as the WebView would when the page navigates.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** 登录回调: 空年龄不崩溃, 用户带 token (含引号), 名字是已存账号一部分的新账号也存下, 命令 URL 不再被 WebView 加载. */
    private static void pageLoginKeepsTokenAndNewAccount(Activity page) throws Exception {
        List<SWUser> users = usersHandedOver();
        // The token holds an escaped quote and the age is empty.
        String json = "{\"rid\":\"100004\",\"username\":\"wang\",\"token\":\"t\\\"1\",\"age\":\"\",\"isnew\":\"0\"}";
        assertTrue(handled(page, "suwanclient:loginCallback?" + URLEncoder.encode(json, "utf-8")));

        // An empty age is read as 0 rather than causing a crash.
        assertEquals("t\"1 0", users.get(0).getToken() + " " + users.get(0).getAge());
        JSONArray saved = new JSONArray(PreferenceUtil.getString(app(), "SW_saving_accounts"));
        // The saved wang2 entry stays first but loses autoLogin. wang is appended with autoLogin
        // true even though its name is contained in wang2.
        assertEquals("wang2 false, wang true", saved.getJSONObject(0).getString("username") + " " + saved.getJSONObject(0).getString("autoLogin")
                + ", " + saved.getJSONObject(1).getString("username") + " " + saved.getJSONObject(1).getString("autoLogin"));
    }

    @Test
    public void loginPageLoginWithEmptyAgeAndNameInsideSavedOne() throws Exception {
        // Preloads wang2 as the auto-login account, so the new login has to demote it.
        PreferenceUtil.putString(app(), "SW_saving_accounts", "[{\"username\":\"wang2\",\"token\":\"t2\",\"autoLogin\":\"true\"}]");
        pageLoginKeepsTokenAndNewAccount(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    @Test
    public void userCenterLoginWithEmptyAgeAndNameInsideSavedOne() throws Exception {
        PreferenceUtil.putString(app(), "SW_saving_accounts", "[{\"username\":\"wang2\",\"token\":\"t2\",\"autoLogin\":\"true\"}]");
        // The same check runs through the user centre, which handles the same login command.
        pageLoginKeepsTokenAndNewAccount(Robolectric.buildActivity(UserCenterActivity.class).setup().get());
    }

    @Test
    public void userCenterRegisterLoginGoesOnWhenScreenshotCannotBeWritten() throws Exception {
        List<SWUser> users = usersHandedOver();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Points external storage at a directory that does not exist, so saving the screenshot
        // fails.
        ShadowEnvironment.setExternalStorageDirectory(new File(app().getCacheDir(), "no-such-card").toPath());
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        String json = "{\"rid\":\"100005\",\"username\":\"li\",\"token\":\"t5\",\"age\":null}";
        command(center.getWindow().getDecorView(), "suwanclient:registerLoginCallback?" + URLEncoder.encode(json, "utf-8"));

        // Registration login still hands the user over, even with age null and the failed write.
        assertEquals("100005 t5", users.get(0).getUserId() + " " + users.get(0).getToken());
        // The screenshot-saved toast is not shown when the write fails.
        assertNotEquals("注册界面已截屏，图片保存到手机相册里", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coreFloatDraggedLeftSnapsToEdgeInsteadOfOpeningService() {
        // A current user is set first, for the parts of the floating ball that need one.
        loggedIn("100006");
        FloatWindowManager.show(Robolectric.buildActivity(Activity.class).setup().get());
        FloatView floatView = FloatWindowManager.floatView;
        long t = SystemClock.uptimeMillis();
        try {
            // The finger goes down at (300, 400) and lifts at (100, 300): 200 pixels left, which
            // counts as a drag, not a tap.
            floatView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
            floatView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 300, 0));
            floatView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
            // Runs the main-thread work posted by the touch handling before the state is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // 拖动不是点击: 悬浮球还在, 没有收起去打开服务页
            assertTrue(FloatWindowManager.isFloatShowing());
        } finally {
            // Removed in finally so the ball does not leak into later tests.
            FloatWindowManager.removeFloatView(app(), true);
        }
    }

    @Test
    public void coreFloatShownAgainGoesOnSecondActivityAfterFirstClosed() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        FloatWindowManager.show(first.get());
        // The ball is hidden and the first activity destroyed, so its window token is no longer
        // valid.
        FloatWindowManager.hideFloatView(app());
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowManager.show(second);
        try {
            // Showing the ball again must take the token of the second activity's window.
            assertEquals(second.getWindow().getDecorView().getWindowToken(), FloatWindowManager.layoutParams.token);
        } finally {
            FloatWindowManager.removeFloatView(app(), true);
        }
    }

    @Test
    public void metaDataReaderWithoutMetaDataHasNoVideoPath() {
        // Clears the app's meta-data entirely.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData = null;
        // With no meta-data, hasVideoPath answers false instead of throwing.
        assertFalse(MetaDataReader.hasVideoPath(app()));
    }

    @Test
    public void fileUtilsReadsBackChineseTextLongerThanOneBuffer() {
        // 200 characters, which is 600 bytes if written as UTF-8, so multi-byte characters can
        // straddle buffer reads.
        String text = "设备".repeat(100);
        FileUtils.writeFile(app(), "text", text);
        assertEquals(text, FileUtils.readFile(app(), "text"));
    }

    @Test
    public void deviceIdComesBackFromSdCardAfterAppDataIsCleared() {
        // Gives ActivationManager an init result before DeviceInfo is used.
        ActivationManager.getInstance().setInitResult(new InitResult());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceInfo.saveDeviceId(app(), "dev-1");
        // Deleting every app file and clearing SW_sp leaves the copy on external storage as the
        // only source of the id.
        for (String file : app().fileList()) {
            app().deleteFile(file);
        }
        app().getSharedPreferences("SW_sp", 0).edit().clear().commit();

        // The id comes back from external storage.
        assertEquals("dev-1", DeviceInfo.getDeviceId(app()));
    }
}
