/*
 * Runs the example game on the xysdk channel. Each test resets YSDKApi, clears the shared results
 * list, starts the app and the game, and waits for the init callback. Helpers log in and pay
 * through SWOutSdk, then wait on results or on backend requests, because the SDK answers on other
 * threads. Assertions look at what reached the backend, the calls YSDKApi recorded, the local
 * order table and the game's callbacks.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.example.ExampleGameActivity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.common.ActivationManager;
import com.teltavio.template.roomx.PayDatabaseManager;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 渠道包 (SW_PLATFORM = xysdk): 游戏的调用经 SdkDispatcher 到 YSDK 上的 TeltaVioSdk (替身 YSDKApi) 和替身后台.
 */
public class ChannelTest extends SdkTestBase {
    /**
     * This is a static list shared with ExampleGameActivity. It is cleared before each test so
     * that index 0 is always this test's init result.
     */
    private static final List<String> results = ExampleGameActivity.results;
    private ExampleGameActivity game;

    @Before
    public void startChannelGame() {
        YSDKApi.reset();
        results.clear();
        // Must be set before app().onCreate(), because that call is where the channel is chosen.
        metaData().putString("SW_PLATFORM", "xysdk");
        app().onCreate();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        waitFor(() -> !results.isEmpty());
        // Init takes index 0, so later callbacks start at index 1.
        assertEquals("init 成功: null", results.get(0));
    }

    private void login() {
        // Waits for the list to grow rather than for a fixed index, because the login callback
        // arrives asynchronously.
        int before = results.size();
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        waitFor(() -> results.size() > before);
    }

    private void pay(String productId) {
        SWPayEntity entity = new SWPayEntity();
        entity.setProductId(productId);
        SWOutSdk.getInstance().pay(game, entity, ExampleGameActivity.print("pay"));
        // Waits only until the fusionOrder request is sent, not for the pay callback.
        waitFor(() -> !backend.requests("pay&fusionOrder").isEmpty());
    }

    @Test
    public void loginGoesThroughYsdkAndFusionLogin() throws Exception {
        login();
        JSONObject request = backend.requests("user&fusionLogin").get(0);
        assertEquals("qq", request.getString("fusionplatform"));
        // The username is "qq_" followed by the uid that was sent to fusionLogin.
        assertTrue(results.get(1), results.get(1).startsWith("login 成功: ResponseLoginData{mUid=100001, mUsername=qq_" + request.getString("uid")));

        SWRoleEntity role = new SWRoleEntity();
        role.setRoleId("r1");
        role.setRoleLevel("12");
        SWOutSdk.getInstance().sendRoleLoginData(game, role);
        waitFor(() -> !backend.requests("role&login").isEmpty());
        // Each recorded role report is a list: index 2 holds the role id, and index 5 holds the
        // level, turned from the string "12" into the number 12.
        assertEquals("r1", YSDKApi.roleReports.get(0).get(2));
        assertEquals(12, YSDKApi.roleReports.get(0).get(5));
    }

    @Test
    public void onlyPaidOrderIsKeptAndReportedAtNextLogin() throws Exception {
        // 游戏不传登录回调时, 下单也要有已验证的用户
        SWOutSdk.getInstance().login(game, null);
        // With no login callback, the test waits until ActivationManager holds a user.
        waitFor(() -> ActivationManager.getInstance().getUser() != null);

        pay("gold6");
        waitFor(() -> !ActivationManager.getInstance().isSdkPageShowing());
        // The first order is not marked paid, so nothing is kept in the order table.
        assertTrue(PayDatabaseManager.getInstance().getPayDao().getAll().isEmpty());

        // 上一笔结束后才能再付; 这笔在 YSDK 付款成功, 立即通知后台; 后台未确认, 订单留到下次登录再报
        YSDKApi.setNextPayPaid(true);
        // Only sent after the first order's page has closed, since the next payment waits on it.
        pay("gold60");
        waitFor(() -> backend.requests("pay&fusionOrder").size() == 2 && !ActivationManager.getInstance().isSdkPageShowing());
        // The table now holds only the gold60 order, so get(0) is that order.
        String orderId = PayDatabaseManager.getInstance().getPayDao().getAll().get(0).getOrderId();
        assertEquals("60", PayDatabaseManager.getInstance().getPayDao().findByOrderId(orderId).getPrice());
        // 60 yuan becomes a price of 600 in YSDK units.
        assertEquals(600, YSDKApi.lastPayItem.price); // YSDK 的单价以角计: 60 元是 600 角
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The YsdkCallback report is sent at once with the new orderId, even though the backend
        // has not confirmed it.
        assertEquals(orderId, backend.requests("pay&YsdkCallback").get(0).getString("orderId"));

        backend.markPaid(orderId);
        // Logging in again re-reports the saved order. After markPaid, the backend confirms it,
        // and the row is deleted.
        login();
        waitFor(() -> PayDatabaseManager.getInstance().getPayDao().getAll().isEmpty());
        // Index 1 is the report made at login; index 0 was the one sent right after payment.
        JSONObject report = backend.requests("pay&YsdkCallback").get(1);
        assertEquals(orderId, report.getString("orderId"));
        // The platform is reported as "QQ", while fusionLogin was sent "qq".
        assertEquals("QQ", report.getString("platform"));
    }

    @Test
    public void changedOrderOpensOwnPayPage() {
        login();
        // A change value of "1" in the fusionOrder reply sends the payment to the SDK's own page
        // instead of YSDK.
        backend.answer("pay&fusionOrder", "change", "1");
        pay("gold6");
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(SdkNetActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(ActivationManager.getInstance().getPay());
        assertTrue(PayDatabaseManager.getInstance().getPayDao().getAll().isEmpty());
    }

    @Test
    public void ysdkLogoutReachesGameLogoutListener() {
        SWOutSdk.getInstance().setLogoutListener(game, ExampleGameActivity.print("logout"));
        login();
        // The assertion follows without any wait, so this notification reaches the logout listener
        // synchronously.
        YSDKApi.notifyLogin(3105);
        assertEquals("logout 成功: null", results.get(results.size() - 1));
    }
}
