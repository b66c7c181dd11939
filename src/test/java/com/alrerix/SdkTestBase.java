/*
 * Shared Robolectric base that gives each test a fresh backend, whose URL goes into the app
 * meta-data as SW_SERVER_URL before the test body runs. After each test it drains the request
 * thread pools, stops the backend and resets the SDK's static singletons and caches by reflection,
 * so the next test starts clean. A test typically starts the example game and waits for init. It
 * turns each page the game opens into a built activity and drives that page by handing URLs to its
 * WebViewClient. Waiting goes through waitFor, which runs the paused main looper between checks.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.example.ExampleGameActivity;
import com.alrerix.ysdk.common.SpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.SdkBackendStub;

/**
 * Robolectric 宿主 + 每个测试一个本机替身后台. SDK 的单例在每个测试后清空, 下一个测试从新的 Application 开始.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static SdkBackendStub backend;
    /** 游戏收到的回调结果 (示例游戏打印的每一行). */
    protected static final List<String> results = ExampleGameActivity.results;

    @Before
    public void pointSdkAtBackend() throws Exception {
        // 测试线程就是主线程 (PAUSED looper), CrashReporter.guardLooper 投递的循环会一直占住它, 这里撤掉;
        // 守护本身在 CrashReporterTest 中以 INSTRUMENTATION_TEST 模式测试.
        ((Handler) field("com.alrerix.clogic.in.CrashReporter", "mainHandler").get(null)).removeCallbacksAndMessages(null);
        // The backend must be started first, because the URL written below comes from it.
        backend = SdkBackendStub.start();
        metaData().putString("SW_SERVER_URL", backend.url());
        results.clear();
    }

    @After
    public void resetSdkState() throws Exception {
        // 还在线程池里的请求会读写 SpUtil 等单例 (用这个测试的 Context), 等它们做完再清空. getActiveCount 不算排队的
        // 和刚交给空闲线程、还没开始跑的请求, 所以让空闲线程立即退出: 池里没有线程也没有排队的请求, 才是都做完了.
        // 它们投递到主线程的回调不再运行, 随 Robolectric 重置主 looper 一起丢弃.
        String client = "com.alrerix.ysdk.http.RequestClient";
        // Each pair names a class and its static executor field; all three are drained the same
        // way.
        for (String[] pool : new String[][]{{client, "fixedPool"}, {client, "cachedPool"}, {"com.alrerix.ysdk.http2.JsonDispatcher", "executor"}}) {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field(pool[0], pool[1]).get(null);
            executor.setKeepAliveTime(1, TimeUnit.NANOSECONDS);
            executor.allowCoreThreadTimeOut(true);
            // Polls every 10 ms for up to 15 s; the assertion fails the teardown if a pool still
            // has threads or queued work.
            for (long end = System.currentTimeMillis() + 15000; executor.getPoolSize() > 0 || !executor.getQueue().isEmpty(); Thread.sleep(10)) {
                assertTrue("等待请求做完超时: " + pool[1], System.currentTimeMillis() < end);
            }
        }
        // Stopped only after the pools are empty, so no request is still using the backend when it
        // goes down.
        backend.stop();
        // 停掉悬浮球的计时器和动画, 免得它们在下一个测试里更新已不存在的窗口
        com.alrerix.ysdk.floatwindow.FloatWindowHelper.removeFloatView(app(), true);
        set("com.alrerix.cbase.SWOutSdk", "instance", null);
        set("com.alrerix.ysdk.common.ActivationManager", "instance", null);
        set("com.alrerix.clogic.in.helper.plugin.cps.CpsPlugin", "instance", null);
        set("com.alrerix.ysdk.common.SpUtil", "preferences", null);
        set("com.alrerix.package_.util.PreferenceUtil", "preferences", null);
        set("com.alrerix.ysdk.common.ToastUtil", "lastShowTime", 0L);
        set("com.alrerix.ysdk.common.AppInfo", "cachedAdId", "");
        set("com.alrerix.ysdk.floatwindow.FloatWindowHelper", "floatView", null);
        set("com.alrerix.ysdk.floatwindow.FloatWindowHelper", "windowManager", null);
        set("com.alrerix.ysdk.floatwindow2.FloatWindowManager", "floatView", null);
        set("com.alrerix.ysdk.floatwindow2.FloatWindowManager", "layoutParams", null);
        set("com.alrerix.ysdk.floatwindow2.FloatWindowManager", "windowManager", null);
        set("com.alrerix.ysdk.sensor.SensorPoller", "instance", null);
        set("com.alrerix.clogic.in.AlreRix", "needRequirePermission", true);
        set("com.teltavio.template.roomx.PayDatabaseManager", "instance", null);
        set("com.alrerix.clogic.out.SWApplication", "commonAdApi", null);
        String db = "com.alrerix.clogic.in.helper.room.SWDatabaseHolder";
        // dao belongs to the holder instance, so it is cleared on the current holder object
        // instead of through set.
        field(db, "dao").set(field(db, "instance").get(null), null);
        ((Map<?, ?>) field("com.alrerix.clogic.in.helper.plugin.ad.AdPluginLoader", "pluginCache").get(null)).clear();
        set("com.alrerix.clogic.in.helper.plugin.qiyu.SWQiYuImpLoader", "targetSdk", null);
        set("com.alrerix.clogic.in.helper.plugin.mdid.OaidHelper", "sdkReady", false);
        set("com.alrerix.ysdk.onekey.OneKeySdkHolder", "flag", false);
        ((Map<?, ?>) field("com.alrerix.ysdk.onekey.OneKeySdkHolder", "instanceMap").get(null)).clear();
    }

    private static Field field(String className, String name) throws Exception {
        // getDeclaredField throws if the field doesn't exist, which fails the teardown instead of
        // skipping a reset.
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(String className, String name, Object value) throws Exception {
        // Passing null as the target only works for static fields, which all the reset fields are.
        field(className, name).set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 应用的 meta-data, 测试可在运行时修改 (AppInfo 每次都重新读取). */
    protected static Bundle metaData() {
        Application app = app();
        // Returns the Bundle held in the shadow package manager's package info, so puts take
        // effect without rebuilding the app.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** 游戏页面启动并初始化成功 (设备信息说明已读过). */
    protected static ActivityController<ExampleGameActivity> startGame() {
        SpUtil.setNeedShowFetchAndroidIdAndMac(app());
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        waitFor(() -> results.contains("init 成功: null"));
        return game;
    }

    /** 等 from 打开 cls 页面, 再按它的 Intent 建起这个页面. */
    protected static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // Peeks first so the wait doesn't consume the Intent; getNextStartedActivity then takes
        // it, so repeated calls handle the pages in the order they were opened.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the game opened a different page class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup creates, starts and resumes a new activity built from the captured Intent, so the
        // Intent's extras reach the page.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 游戏登录, 登录页用替身后台的账号 name 登录成功. */
    protected static void loginThroughPage(Activity game, String name) throws Exception {
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        SdkNetActivity page = opened(game, SdkNetActivity.class);
        JSONObject user = backend.pageLogin(name);
        // The user JSON is URL-encoded into the loginCallback command; the last result must be a
        // login success naming that user's rid.
        command(page.getWindow().getDecorView(), "suwanclient:loginCallback?" + URLEncoder.encode(user.toString(), "UTF-8"));
        assertTrue(results.get(results.size() - 1).startsWith("login 成功: ResponseLoginData{mUid=" + user.getString("rid")));
    }

    /** 点击对话框中显示该文字的控件. */
    protected static void click(Dialog dialog, String text) {
        // Uses the first view in depth-first order whose text equals text; if none matches, find
        // returns null and performClick throws.
        find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
    }

    /** 页面发出的命令: 交给这个 WebView 自己的 WebViewClient. */
    @SuppressWarnings("deprecation")
    protected static void command(View root, String url) {
        WebView webView = (WebView) find(root, v -> v instanceof WebView);
        // Calling shouldOverrideUrlLoading directly replays a navigation from the page, which is
        // how the SDK's pages send commands.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Depth-first, parent before children; returns the first match, or null if nothing matches.
     */
    protected static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 运行主线程消息, 直到条件成立 (请求在线程池中进行, 回调投递到主线程). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs every task due on the paused main looper, including callbacks that pool threads
            // have posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Gives up after 15 s, polling every 10 ms.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等待超时");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
