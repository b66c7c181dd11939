/*
 * Exercises login and logout on the SDK's own channel. It drives the H5 login page by feeding its
 * suwanclient: command URLs through command(), and it drives auto-login by putting accounts under
 * SW_saving_accounts. Callbacks land in the shared results list: index 0 is init, and each login
 * or logout appends one entry. Because the SDK works asynchronously, tests wait on results or on
 * backend requests before asserting.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.widget.AutoLoginDialog;
import com.alrerix.clogic.in.widget.newrealname.RealNameDialog;
import com.alrerix.example.ExampleGameActivity;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.List;

/**
 * 自有渠道登录与退出: H5 登录页, 保存的 token 自动登录, 被拒的登录, 退出.
 */
public class LoginTest extends SdkTestBase {
    /** 登录页保存过的账号, token 替身后台不认识. */
    private static final String STALE_ACCOUNT = "[{\"username\":\"player1\",\"token\":\"old\",\"autoLogin\":\"true\"}]";

    @Test
    public void pageLoginReachesGameAndStartsFollowUps() throws Exception {
        // These two init values are what make the follow-up requests and the real-name dialog at
        // onStop expected in this test.
        backend.answer("system&init", "timepoint", "60");
        backend.answer("system&init", "isantiaddiction", "1");
        ExampleGameActivity game = startGame().get();
        loginThroughPage(game, "player1");
        assertEquals("player1", ActivationManager.getInstance().getUser().getUserName());
        // After a page login, the user id is also saved in SharedPreferences.
        assertEquals("100001", SpUtil.getUserId(game));
        // The four follow-up requests are asynchronous, so the test waits until all of them have
        // reached the backend.
        waitFor(() -> !backend.requests("user&realNameState").isEmpty() && !backend.requests("info&rebateParams").isEmpty()
                && !backend.requests("system&activateLogin").isEmpty() && !backend.requests("message&logsTimePoint").isEmpty());
        SWOutSdk.getInstance().onStop(game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
    }

    @Test
    public void savedTokenLogsInAgain() throws Exception {
        ExampleGameActivity game = startGame().get();
        loginThroughPage(game, "xuelin88");
        SWOutSdk.getInstance().logOut(game, ExampleGameActivity.print("logout"));
        assertNull(ActivationManager.getInstance().getUser());

        // 换号登录 lin8: 名字在已保存的 xuelin88 之中, 仍另存一条并成为自动登录的账号
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        // Choosing "切换账号" in the auto-login dialog opens the login page instead of using a saved
        // token.
        click(ShadowDialog.getLatestDialog(), "切换账号");
        SdkNetActivity page = opened(game, SdkNetActivity.class);
        command(page.getWindow().getDecorView(), "suwanclient:loginCallback?" + URLEncoder.encode(backend.pageLogin("lin8").toString(), "UTF-8"));
        JSONArray saved = new JSONArray(SpUtil.getString(app(), "SW_saving_accounts"));
        // lin8 is a substring of xuelin88 but is still saved as a second entry, and it is marked
        // as the auto-login account.
        assertEquals(2, saved.length());
        assertEquals("lin8 true", saved.getJSONObject(1).getString("username") + " " + saved.getJSONObject(1).getString("autoLogin"));
        SWOutSdk.getInstance().logOut(game, ExampleGameActivity.print("logout"));

        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        // Six results: init, login as xuelin88, logout, login as lin8, logout, then this
        // auto-login.
        waitFor(() -> results.size() == 6);
        assertTrue(results.get(5), results.get(5).startsWith("login 成功: ResponseLoginData{mUid=100002, mUsername=lin8, mIsNew=0"));
        // Exactly one token login is made, for this last auto-login.
        assertEquals(1, backend.requests("user&tokenLogin").size());
    }

    @Test
    public void refusedTokenLoginReachesGameAsFail() {
        // The token "old" in STALE_ACCOUNT is refused by the backend.
        SpUtil.putString(app(), "SW_saving_accounts", STALE_ACCOUNT);
        ExampleGameActivity game = startGame().get();
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        waitFor(() -> results.size() == 2);
        // A refused token reaches the game as a failure with code 0.
        assertEquals("login 失败: SWError{code=0, message='登录已失效，请重新登录'}", results.get(1));
        assertNull(ActivationManager.getInstance().getUser());
    }

    @Test
    public void switchingAccountOpensLoginPageInstead() throws Exception {
        SpUtil.putString(app(), "SW_saving_accounts", STALE_ACCOUNT);
        ExampleGameActivity game = startGame().get();
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        click(ShadowDialog.getLatestDialog(), "切换账号");
        opened(game, SdkNetActivity.class);
        // Waits 2500 ms of real time, so any auto-login that was still scheduled would have fired
        // by now.
        long afterAutoLogin = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > afterAutoLogin);
        assertTrue(backend.requests("user&tokenLogin").isEmpty());
        // Only the init result is present, so no login callback happened.
        assertEquals(1, results.size());
    }

    @Test
    public void logoutClearsUserAndUserCentreLogoutCallsListener() throws Exception {
        ExampleGameActivity game = startGame().get();
        loginThroughPage(game, "player1");
        SWOutSdk.getInstance().setLogoutListener(game, ExampleGameActivity.print("logoutListener"));
        SWOutSdk.getInstance().openUserCenter(game);
        SdkNetActivity centre = opened(game, SdkNetActivity.class);
        // Results 0 and 1 are init and login, so the user centre's logout lands at index 2.
        command(centre.getWindow().getDecorView(), "suwanclient:logout?{}");
        assertEquals("logoutListener 成功: null", results.get(2));

        SWOutSdk.getInstance().logOut(game, ExampleGameActivity.print("logout"));
        assertEquals("logout 成功: null", results.get(3));
        assertNull(ActivationManager.getInstance().getUser());
        // Logging out leaves an explicit logged-out flag as well as a null user.
        assertTrue(ActivationManager.getInstance().isLoggedOut());
    }

    @Test
    public void onlyTheOpenedPageSendsCommands() throws Exception {
        ExampleGameActivity game = startGame().get();
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        SdkNetActivity page = opened(game, SdkNetActivity.class);
        View root = page.getWindow().getDecorView();
        WebView webView = (WebView) find(root, v -> v instanceof WebView);
        // The login page URL is kept so the test can navigate back to it later.
        String loginPage = shadowOf(webView).getLastLoadedUrl();
        String login = "suwanclient:loginCallback?" + URLEncoder.encode(backend.pageLogin("player1").toString(), "UTF-8");
        // 登录页里打开的外部网页发出的命令不执行
        command(root, "https://www.example.com/");
        command(root, login);
        // Only init is present, so the ignored command produced no login.
        assertEquals(1, results.size());
        // 回到登录页, 它的命令照常执行, 并告诉 WebView 已处理 (不去加载自定义协议的地址)
        command(root, loginPage);
        // Returning true means the command was handled and the WebView will not try to load the
        // suwanclient: URL. This call also performs the login.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, login));
        assertTrue(results.get(1).startsWith("login 成功: ResponseLoginData{mUid=100001"));
    }

    @Test
    public void pageLoginLogsNoToken() throws Exception {
        ExampleGameActivity game = startGame().get();
        loginThroughPage(game, "player1");
        // The player1 token is searched for in every captured log message.
        String token = backend.pageLogin("player1").getString("token");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.valueOf lets a log item with a null message be checked without an exception.
            assertFalse(item.msg, String.valueOf(item.msg).contains(token));
        }
    }

    @Test
    public void pageLoginWithEmptyAgeAndQuoteInPasswordIsSaved() throws Exception {
        ExampleGameActivity game = startGame().get();
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        SdkNetActivity page = opened(game, SdkNetActivity.class);
        // Sends an empty age and a password containing a double quote.
        JSONObject user = backend.pageLogin("player1").put("age", "").put("password", "ab\"12");
        command(page.getWindow().getDecorView(), "suwanclient:loginCallback?" + URLEncoder.encode(user.toString(), "UTF-8"));
        assertTrue(results.get(1).startsWith("login 成功: ResponseLoginData{mUid=100001"));
        assertEquals(user.getString("token"), ActivationManager.getInstance().getUser().getToken());
        // The quote survives being saved into the JSON account list.
        assertEquals("ab\"12", new JSONArray(SpUtil.getString(app(), "SW_saving_accounts")).getJSONObject(0).getString("password"));
    }
}
