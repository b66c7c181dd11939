/*
 * Drives the SDK's own-channel pay flow end to end against the local backend. Each test logs a
 * player in through the login page, calls SWOutSdk.pay, and builds whichever page the game then
 * opens. It feeds that page's WebViewClient the URL commands its web content would send. Orders
 * are checked through the Room DAO rows for the logged-in user, and game callbacks through the
 * shared results list, whose indexes follow call order. In these tests the native SWPxxActivity
 * page opens when the backend's info&intro answer carries nativepay=1, and the H5 SdkNetActivity
 * pay centre opens otherwise.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.helper.room.SWDatabaseHolder;
import com.alrerix.clogic.in.helper.room.SWPayOrderEntity;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWPxxActivity;
import com.alrerix.clogic.in.widget.newpay.PayActivityView;
import com.alrerix.example.ExampleGameActivity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.ysdk.common.ActivationManager;
import com.qq.gdt.action.GDTAction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 自有渠道支付: 原生支付页, 取消, 空商品id, H5 支付中心, 本地订单的后续查询与上报.
 */
public class PayTest extends SdkTestBase {
    /**
     * Clears results after login, so the pay callbacks asserted later start at index 0.
     */
    private static ExampleGameActivity loggedInGame() throws Exception {
        ExampleGameActivity game = startGame().get();
        loginThroughPage(game, "player1");
        results.clear();
        return game;
    }

    /**
     * Sets only the product id and a game order number; an empty productId is refused before any
     * request is made, as refusedPaysEndWithoutBusyFlag shows.
     */
    private static void pay(ExampleGameActivity game, String productId) {
        SWPayEntity entity = new SWPayEntity();
        entity.setProductId(productId);
        entity.setGamecno("game-1");
        SWOutSdk.getInstance().pay(game, entity, ExampleGameActivity.print("pay"));
    }

    /**
     * Reads every stored order row for the current user id, so a logged-in user must be held by
     * ActivationManager; rows appear asynchronously, which is why the tests poll the size with
     * waitFor.
     */
    private static List<SWPayOrderEntity> orders() {
        return SWDatabaseHolder.getInstance().getDao().getAll(ActivationManager.getInstance().getUser().getUserId());
    }

    @Test
    public void nativePayOrdersAndReportsCno() throws Exception {
        // nativepay=1 in the intro answer makes pay open the native page instead of the H5 pay
        // centre.
        backend.answer("info&intro", "nativepay", "1");
        ExampleGameActivity game = loggedInGame();
        pay(game, "gold6");
        SWPxxActivity page = opened(game, SWPxxActivity.class);
        View root = page.getWindow().getDecorView();
        // The pay-type choice sends pay&order with paytype alipay and stores the returned order
        // locally.
        command(root, "suwanpay:alipay");
        waitFor(() -> orders().size() == 1);
        String cno = orders().get(0).getOrderId();
        assertEquals("alipay", backend.requests("pay&order").get(0).getString("paytype"));
        // gold6 is stored with price "6", and the page's WebView then loads the backend's /pay/
        // path with cno set to the stored order id.
        assertEquals("6", orders().get(0).getPrice());
        assertEquals(backend.url() + "/pay/?cno=" + cno, shadowOf((WebView) find(root, v -> v instanceof WebView)).getLastLoadedUrl());

        // Finishing with success reports the stored order id to the game as the first result.
        command(root, "suwanpayover:success");
        assertEquals("pay 成功: " + cno, results.get(0));
        // A second pay opens a new SWPxxActivity, whose order becomes the second stored row.
        pay(game, "gold6");
        View next = opened(game, SWPxxActivity.class).getWindow().getDecorView();
        // 下一次充值失败: 游戏收到失败
        command(next, "suwanpay:alipay");
        waitFor(() -> orders().size() == 2);
        command(next, "suwanpayover:fail");
        // A failed payment reaches the game as code -1 with a fixed message, at index 1 after the
        // earlier success.
        assertEquals("pay 失败: SWError{code=-1, message='充值失败'}", results.get(1));
    }

    @Test
    public void closingBeforeOrderCancelsAndFreesNextPay() throws Exception {
        backend.answer("info&intro", "nativepay", "1");
        ExampleGameActivity game = loggedInGame();
        pay(game, "gold6");
        View root = opened(game, SWPxxActivity.class).getWindow().getDecorView();
        ((PayActivityView) find(root, v -> v instanceof PayActivityView)).newPayView.closeIcon.performClick();
        assertEquals("pay 失败: SWError{code=1, message='取消支付'}", results.get(0));
        assertFalse(ActivationManager.getInstance().isSdkPageShowing());
        assertTrue(backend.requests("pay&order").isEmpty());
    }

    @Test
    public void refusedPaysEndWithoutBusyFlag() throws Exception {
        ExampleGameActivity game = loggedInGame();
        // An empty product id only shows this toast: no product request is sent and the page flag
        // stays false.
        pay(game, "");
        assertEquals("商品id为空，请研发检查商品id是否已传", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("pay&product").isEmpty());
        assertFalse(ActivationManager.getInstance().isSdkPageShowing());

        // Makes info&intro fail with this message, which the game then receives verbatim with code
        // 0.
        backend.refuse("info&intro", "支付维护中");
        pay(game, "gold6");
        waitFor(() -> !results.isEmpty());
        assertEquals("pay 失败: SWError{code=0, message='支付维护中'}", results.get(0));
        assertFalse(ActivationManager.getInstance().isSdkPageShowing());
    }

    @Test
    public void payCentrePageOrdersAndReportsCno() throws Exception {
        ExampleGameActivity game = loggedInGame();
        pay(game, "gold6");
        SdkNetActivity page = opened(game, SdkNetActivity.class);
        View root = page.getWindow().getDecorView();
        String url = shadowOf((WebView) find(root, v -> v instanceof WebView)).getLastLoadedUrl();
        // Without nativepay the H5 pay centre opens at /h5/index.html with type swPayCenter and an
        // encoded param.
        assertTrue(url, url.startsWith(backend.url() + "/h5/index.html?gameid=1001&type=swPayCenter&param="));
        // The H5 order command stores the order locally, turning price 6.00 into "6".
        command(root, "suwanclient:order?{\"cno\":\"SW1\",\"price\":\"6.00\",\"payType\":\"wxpay\"}");
        assertEquals("6", orders().get(0).getPrice());
        // goPaySuccess 1 reports success with the cno from the command and clears the page-showing
        // flag.
        command(root, "suwanclient:closePayCenter?{\"goPaySuccess\":\"1\",\"cno\":\"SW1\"}");
        assertEquals("pay 成功: SW1", results.get(0));
        assertFalse(ActivationManager.getInstance().isSdkPageShowing());
    }

    @Test
    public void paidOrderIsReportedOnResumeAndRemoved() throws Exception {
        // GDTAction keeps its events statically, so it is reset, and the app is re-created so the
        // GDT adapter configured below is set up.
        GDTAction.reset();
        metaData().putString("SW_ADSDK_NAME", "xSWGDTActionSDK");
        metaData().putString("SW_GDT_USER_ACTION_SET_ID", "x1100");
        metaData().putString("SW_GDT_APP_SECRET_KEY", "xsecret");
        app().onCreate();
        backend.answer("info&intro", "nativepay", "1");
        ExampleGameActivity game = loggedInGame();
        pay(game, "gold6");
        View root = opened(game, SWPxxActivity.class).getWindow().getDecorView();
        command(root, "suwanpay:alipay");
        waitFor(() -> orders().size() == 1);
        String cno = orders().get(0).getOrderId();
        command(root, "suwanpayover:success");

        // Resume asks pay&statusNew about stored orders; while the order is unpaid the row stays
        // and no PURCHASE event is sent.
        SWOutSdk.getInstance().onResume(game);
        waitFor(() -> backend.requests("pay&statusNew").size() == 1);
        // A fixed half-second wait lets the status answer be handled, because the checks that
        // follow are negative and waitFor can't poll for them.
        long answered = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(1, orders().size());
        assertFalse(GDTAction.events.toString(), GDTAction.events.toString().contains("PURCHASE"));

        // Once the order is marked paid, the next resume deletes the row and reports PURCHASE with
        // value 600, which is the price 6 times 100.
        backend.markPaid(cno);
        SWOutSdk.getInstance().onResume(game);
        waitFor(() -> orders().isEmpty() && GDTAction.events.contains("PURCHASE {\"value\":600}"));
    }
}
