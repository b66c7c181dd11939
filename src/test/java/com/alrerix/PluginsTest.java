/*
 * Checks that plugins chosen by meta-data, or by the backend's externalArgs params, call their
 * external SDK classes and report to the backend. Those SDK classes keep static state, such as
 * event lists and failNext or cancelNext switches, so the @Before method resets them all before
 * each test. Some tests add meta-data and call app().onCreate() again so the plugin is set up from
 * it. Most tests start through startGame(params), which serves params as the packaged arguments.
 * Many then use startAndLogin, which uses the one-key config to log in user 100001 without a login
 * page.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.helper.room.SWDatabaseHolder;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWPxxActivity;
import com.alrerix.clogic.in.widget.loading.LoadingDialog;
import com.alrerix.clogic.out.AdCallbackAdapter;
import com.alrerix.example.ExampleGameActivity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.onekey.OneKeySdkHolder;
import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cy.cpssdk.CyCpsSdk;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.kwai.monitor.log.TurboAgent;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.login.TapTapLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 插件和它们调用的外部 SDK (stubs/ 中的替身): 激励广告, CPS, 投放归因, OAID, 一键登录, TapTap 登录.
 */
public class PluginsTest extends SdkTestBase {
    /**
     * Packaged params that turn on one-key login; startAndLogin relies on them to reach user
     * 100001 with no page.
     */
    private static final String ONE_KEY = "{\"syAppId\":\"sy01\"}";
    /**
     * Ad callback events in arrival order, filled by recordAds and compared as whole lists.
     */
    private final List<String> ads = new ArrayList<>();

    @Before
    public void resetStandIns() {
        // Clears the recorded SDK state so events and queued failures don't carry into the next
        // test.
        ExampleGameActivity.results.clear();
        ATRewardVideoAd.reset();
        CyCpsSdk.reset();
        TurboAgent.reset();
        DeviceID.reset();
        MdidSdkHelper.reset();
        OneKeyLoginManager.reset();
        TapTapLogin.reset();
        // The private startGame below doesn't set this flag the way the base startGame does, so it
        // is set here before any game is built.
        SpUtil.setNeedShowFetchAndroidIdAndMac(app());
    }

    /** 后台的打包参数 (externalArgs 的 params) 为 params, 游戏页面打开并初始化成功. */
    private Activity startGame(String params) throws Exception {
        // params goes in as a JSON string inside an object, and that object is in turn sent as the
        // string value of args.
        backend.answer("info&externalArgs", "args", new JSONObject().put("params", params).toString());
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // Init success is the first result; it is removed so later reads start from index 0.
        waitFor(() -> !ExampleGameActivity.results.isEmpty());
        assertEquals("init 成功: null", ExampleGameActivity.results.remove(0));
        return game;
    }

    /**
     * Takes and removes the first result after login, so consecutive calls read consecutive
     * outcomes.
     */
    private static String login(Activity game) {
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        waitFor(() -> !ExampleGameActivity.results.isEmpty());
        return ExampleGameActivity.results.remove(0);
    }

    /** 一键登录的新用户 (100001) 登录后的游戏页面. */
    private Activity startAndLogin() throws Exception {
        Activity game = startGame(ONE_KEY);
        // Waits for the one-key SDK so this login takes the one-key path and ends as user 100001
        // without a page.
        waitFor(OneKeySdkHolder::isReady);
        assertTrue(login(game).startsWith("login 成功: ResponseLoginData{mUid=100001,"));
        return game;
    }

    private void recordAds() {
        // Records each callback as a short line tagged with the placement id, plus the info text
        // for failures.
        SWOutSdk.getInstance().setAdCallback(new AdCallbackAdapter() {
            @Override
            public void onAdLoaded(String id) {
                ads.add("loaded " + id);
            }

            @Override
            public void onAdReward(String id) {
                ads.add("reward " + id);
            }

            @Override
            public void onAdFailed(String id, String info) {
                ads.add("failed " + id + " " + info);
            }

            @Override
            public void onAdClosed(String id) {
                ads.add("closed " + id);
            }
        });
    }

    @Test
    public void rewardedAdReachesGameAndPage() throws Exception {
        // SW_AD_SDK names the ad implementation class; the backend's ad items must have arrived
        // before playAd can find a placement.
        metaData().putString("SW_AD_SDK", "com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp");
        Activity game = startAndLogin();
        waitFor(() -> ActivationManager.getInstance().getAdItems() != null);
        recordAds();
        SWOutSdk.getInstance().playAd(game, "100101");
        waitFor(() -> ads.contains("closed 100101"));
        // A successful play yields exactly loaded, reward and closed, in that order and nothing
        // else.
        assertEquals(Arrays.asList("loaded 100101", "reward 100101", "closed 100101"), ads);
        assertTrue(ATSDK.appId.startsWith("a"));

        // 用户中心页面发出 playAd 命令, 结果经页面的 adCallback 回到页面
        SWOutSdk.getInstance().openUserCenter(game);
        Activity page = opened(game, SdkNetActivity.class);
        // The same play is issued from the user-centre page; its outcome comes back as a
        // javascript:adCallback URL loaded into that page's WebView, with addisplay 0 for the
        // closed event.
        command(page.getWindow().getDecorView(), "suwanclient:playAd?{\"placementId\":\"100101\"}");
        WebView webView = (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:adCallback"));
        assertEquals("javascript:adCallback({\"type\":\"onAdClosed\",\"addisplay\":\"0\",\"placementId\":\"100101\"})",
                shadowOf(webView).getLastLoadedUrl());

        // 回调之后同一页面的下一条命令仍被接受
        ATRewardVideoAd.failNext("4001", "无广告填充");
        command(page.getWindow().getDecorView(), "suwanclient:playAd?{\"placementId\":\"100101\"}");
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().contains("onAdFailed"));
    }

    @Test
    public void unknownPositionAndFailedLoadReachNoReward() throws Exception {
        metaData().putString("SW_AD_SDK", "com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp");
        Activity game = startAndLogin();
        waitFor(() -> ActivationManager.getInstance().getAdItems() != null);
        recordAds();
        SWOutSdk.getInstance().playAd(game, "999");
        // An id missing from the ad items is refused with a toast naming it, and no callback is
        // recorded, as the ads check below confirms.
        assertEquals("(999)该广告位id未配置，请与运营确认该广告位id是否有误!", ShadowToast.getTextOfLatestToast());

        ATRewardVideoAd.failNext("4001", "无广告填充");
        SWOutSdk.getInstance().playAd(game, "100101");
        // The failure is also reported to message&timePoint; the test waits for that report before
        // comparing ads.
        waitFor(() -> !backend.requests("message&timePoint").isEmpty());
        // The failure text joins code and desc as "code:4001, desc:...".
        assertEquals(Arrays.asList("failed 100101 code:4001, desc:无广告填充"), ads);
        assertTrue(backend.requests("message&timePoint").get(0).optString("ext").startsWith("onRewardedVideoAdFailed:userId=100001"));
    }

    @Test
    public void secondPlayWhileLoadingLeavesNoLoadingDialog() throws Exception {
        metaData().putString("SW_AD_SDK", "com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp");
        Activity game = startAndLogin();
        waitFor(() -> ActivationManager.getInstance().getAdItems() != null);
        recordAds();
        // 广告还在拉取时再点一次播放: 广告播完后没有留下加载框
        SWOutSdk.getInstance().playAd(game, "100101");
        SWOutSdk.getInstance().playAd(game, "100101");
        waitFor(() -> ads.contains("closed 100101"));
        // Only a LoadingDialog that is still showing fails this; dialogs that were shown and then
        // dismissed pass.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    @Test
    public void baiduAdapterWithoutActionSetIdStillStarts() throws Exception {
        // 没配 SW_BAIDU_ACTION_SET_ID: 百度归因包初始化不了, 应用照常启动
        metaData().putString("SW_ADSDK_NAME", "xSWBaiDuActionSDK");
        // Re-running onCreate applies the adapter meta-data; the test passes as long as the game
        // still initialises.
        app().onCreate();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startGame(ONE_KEY);
    }

    @Test
    public void cpsEventsReachStandInAndRefusedPayGoesToFallback() throws Exception {
        metaData().putString("SW_CPS_SDK", "xcom.alrerix.clogic.in.helper.plugin.cps.cy.SWCyCpsSdkImp");
        app().onCreate();
        Activity game = startAndLogin();
        SWRoleEntity role = new SWRoleEntity();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setServerId("s1");
        role.setRoleLevel("3");
        SWOutSdk.getInstance().sendRoleCreateData(game, role);
        SWOutSdk.getInstance().sendRoleLevelUpdateData(game, role);
        // Plugin setup logs appCreate and activityCreate; role creation and level-up become
        // gameLog types 3 and 4, the last two events, with user 100001 as openId and the role id
        // as playerId.
        assertTrue(CyCpsSdk.events.containsAll(Arrays.asList("appCreate", "activityCreate")));
        assertTrue(CyCpsSdk.events.get(CyCpsSdk.events.size() - 2).startsWith("gameLog type=3, openId=100001, playerId=r1"));
        assertTrue(CyCpsSdk.events.get(CyCpsSdk.events.size() - 1).startsWith("gameLog type=4, openId=100001, playerId=r1"));

        // 支付中心页面下单, 替身拒绝支付日志: 订单转发到 http2 的 /api
        SWPayEntity entity = new SWPayEntity();
        entity.setRoleId("r1");
        entity.setRoleName("勇者");
        entity.setServerId("s1");
        entity.setProductId("gold6");
        SWOutSdk.getInstance().pay(game, entity, ExampleGameActivity.print("pay"));
        Activity page = opened(game, SdkNetActivity.class);
        // Makes the next pay log call fail with this message.
        CyCpsSdk.refuseNext("订单不存在");
        command(page.getWindow().getDecorView(), "suwanclient:order?{\"cno\":\"SW1\",\"price\":\"6.00\",\"payType\":\"alipay\"}");
        // The pay log turns price 6.00 into amount 6 and alipay into payType 2, with the user as
        // openId.
        assertTrue(CyCpsSdk.events.get(CyCpsSdk.events.size() - 1).startsWith("payLog orderId=SW1, openId=100001, amount=6, payType=2"));
        // After the refusal the order is sent to the backend's api endpoint as type pay, carrying
        // order_id, money and openid.
        waitFor(() -> backend.requests("api").stream().anyMatch(p -> "pay".equals(p.optString("type"))));
        JSONObject fallback = backend.requests("api").stream().filter(p -> "pay".equals(p.optString("type"))).findFirst().get();
        assertEquals("SW1 6 100001", fallback.optString("order_id") + " " + fallback.optString("money") + " " + fallback.optString("openid"));
        // The order also yields an adReport with eventtype 2, the same pay type checked in the
        // Kuaishou test.
        waitFor(() -> backend.requests("system&adReport").stream().anyMatch(p -> "2".equals(p.optString("eventtype"))));
    }

    @Test
    public void adapterReportsRegisterAndPaidOrderToStandInAndBackend() throws Exception {
        // The first character of each of these values is dropped when read: xks01 and x勇者 reach
        // TurboAgent as ks01 and 勇者.
        metaData().putString("SW_ADSDK_NAME", "xSWKuaiShouActionSDK");
        metaData().putString("SW_KS_APP_ID", "xks01");
        metaData().putString("SW_KS_APP_NAME", "x勇者");
        app().onCreate();
        Activity game = startAndLogin();
        // Index 1 is the init event; the message prints the full event list if the check fails.
        assertTrue(TurboAgent.events.toString(), TurboAgent.events.get(1).startsWith("init appId=ks01, appName=勇者"));
        assertTrue(TurboAgent.events.contains("onRegister"));
        // Exactly two adReports follow, both with adtype kuaishou: eventtype 0 echoes
        // TurboAgent.init in extend and the other echoes TurboAgent.onRegister.
        waitFor(() -> backend.requests("system&adReport").size() == 2);
        for (JSONObject report : backend.requests("system&adReport")) {
            assertEquals("kuaishou", report.optString("adtype"));
            assertTrue(report.optString("extend").contains("0".equals(report.optString("eventtype")) ? "TurboAgent.init" : "TurboAgent.onRegister"));
        }
        // 归因包用 OaidHelper 读 OAID 库: 初始化时注册后读到并保存, 之后的请求带上它
        assertFalse(SpUtil.getOaid(app()).isEmpty());
        // The first report carries the OAID stored during setup.
        assertEquals(SpUtil.getOaid(app()), backend.requests("system&adReport").get(0).optString("oaid"));

        // 已支付的订单在回到游戏时上报: 快手 SDK 的 onPay 和后台的支付归因 (eventtype 2)
        backend.answer("info&intro", "nativepay", "1");
        SWPayEntity entity = new SWPayEntity();
        entity.setProductId("gold6");
        SWOutSdk.getInstance().pay(game, entity, ExampleGameActivity.print("pay"));
        command(opened(game, SWPxxActivity.class).getWindow().getDecorView(), "suwanpay:alipay");
        // The row appears once pay&order answers; markPaid then lets the next resume see the order
        // as paid.
        waitFor(() -> !SWDatabaseHolder.getInstance().getDao().getAll("100001").isEmpty());
        backend.markPaid(SWDatabaseHolder.getInstance().getDao().getAll("100001").get(0).getOrderId());
        SWOutSdk.getInstance().onResume(game);
        // The third adReport is the pay one: eventtype 2, with onPay called with 6.0 and echoed at
        // the end of extend.
        waitFor(() -> backend.requests("system&adReport").size() == 3);
        assertTrue(TurboAgent.events.contains("onPay 6.0"));
        JSONObject payReport = backend.requests("system&adReport").get(2);
        assertEquals("2", payReport.optString("eventtype"));
        assertTrue(payReport.optString("extend").endsWith("TurboAgent.onPay(value=6.0);"));
    }

    @Test
    public void oaidStoredAndSentWithActivation() throws Exception {
        startGame(ONE_KEY);
        waitFor(() -> !backend.requests("system&activate").isEmpty());
        // Activation carries a non-empty OAID, the same as the stored one.
        String oaid = backend.requests("system&activate").get(0).optString("oaid");
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, SpUtil.getOaid(app()));
    }

    @Test
    public void deviceWithoutOaidStoresNone() throws Exception {
        // 设备不给 OAID (getOAID 为 null): 不存任何 OAID
        MdidSdkHelper.limitNext();
        startGame(ONE_KEY);
        waitFor(() -> !backend.requests("system&activate").isEmpty());
        // When the device gives no OAID, the stored value reads back as an empty string.
        assertEquals("", SpUtil.getOaid(app()));
    }

    @Test
    public void oneKeyLoginEndsInFlashLoginUser() throws Exception {
        startAndLogin();
        // One-key login sends exactly one flashLogin request, with a non-empty token.
        assertFalse(backend.requests("user&flashLogin").get(0).optString("token").isEmpty());
        assertEquals(1, backend.requests("user&flashLogin").size());
    }

    @Test
    public void oneKeyFailureFallsBackToLoginPage() throws Exception {
        Activity game = startGame(ONE_KEY);
        waitFor(OneKeySdkHolder::isReady);
        // Code 1023 makes the next one-key attempt fail; login then opens SdkNetActivity, and no
        // flashLogin request is sent.
        OneKeyLoginManager.failNext(1023);
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        opened(game, SdkNetActivity.class);
        assertTrue(backend.requests("user&flashLogin").isEmpty());
    }

    @Test
    public void tapTapLoginAndCancel() throws Exception {
        // useTapLogin with a client id and token switches login to TapTap; the test waits for SDK
        // init before the first login.
        Activity game = startGame("{\"useTapLogin\":\"true\",\"tapClientId\":\"tc1\",\"tapClientToken\":\"tt1\"}");
        waitFor(TapTapSdk::isInitialized);
        // Only the next login is cancelled; it reaches the game as code -101.
        TapTapLogin.cancelNext();
        assertEquals("login 失败: SWError{code=-101, message='取消登录'}", login(game));

        // The second login succeeds with username suwan_ plus the TapTap unionId, and the same
        // unionId is sent as uid in fusionLogin.
        String user = login(game);
        String uid = TapTapLogin.getCurrentTapAccount().getUnionId();
        assertTrue(user, user.startsWith("login 成功: ResponseLoginData{mUid=100001, mUsername=suwan_" + uid + ","));
        assertEquals(uid, backend.requests("user&fusionLogin").get(0).optString("uid"));
    }
}
