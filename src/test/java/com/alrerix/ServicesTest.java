/*
 * Drives the SDK's in-game services end to end under Robolectric, against the backend object
 * inherited from SdkTestBase, which tests prime with answer(action, field, value) and inspect with
 * requests(action). Most tests start from loginGame, which logs in through the H5 page and empties
 * results, so later assertions see only the callbacks they trigger. The static helpers fetch
 * started intents and loaded URLs, read private static fields of the floating-window classes,
 * replay touch gestures and build WebView error requests. The float ball and age badge tests rely
 * on the order of activity lifecycle calls made through ActivityController.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.sdknet.opengame.SWGameActivity;
import com.alrerix.clogic.in.widget.CustomDialog;
import com.alrerix.clogic.in.widget.SWExitCustomDialog;
import com.alrerix.clogic.in.widget.newrealname.RealNameDialog;
import com.alrerix.clogic.in.widget.newrealname.RealNameView;
import com.alrerix.example.ExampleGameActivity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.ResourceUtil;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.floatwindow.FloatView;
import com.alrerix.ysdk.floatwindow.FloatWindowHelper;
import com.alrerix.ysdk.floatwindow2.FloatWindowManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.security.Permission;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;

/**
 * 游戏内服务: 角色上报, 退出, 用户中心与悬浮球, 客服与QQ群, 实名, 小游戏, 适龄提示.
 */
public class ServicesTest extends SdkTestBase {
    /** 像游戏那样登录 (H5 登录页); 之后 results 从空开始. */
    static ActivityController<ExampleGameActivity> loginGame() throws Exception {
        ActivityController<ExampleGameActivity> game = startGame();
        loginThroughPage(game.get(), "player1");
        // Clearing here drops the init and login callbacks, so a test's first own callback lands
        // at results.get(0).
        results.clear();
        return game;
    }

    static String startedUrl(Activity from) {
        // A one-slot array lets the polling lambda hand the intent out, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls on the same
        // activity read successive starts, as the customer service test does three times on the
        // game.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0].getDataString();
    }

    static String loadedUrl(Activity page) {
        // Takes the first WebView found in the activity's view tree and returns the URL it last
        // loaded, so a page with several WebViews is read through the first one only.
        return shadowOf((WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView)).getLastLoadedUrl();
    }

    /**
     * Reads a static field by name even when private; the null receiver restricts this to static
     * fields, and reflection failures become AssertionError so callers need no checked handling.
     */
    static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void touch(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Coordinates come in x,y pairs: the first pair is DOWN, the last pair UP, any middle
            // pair MOVE, all stamped with one time; touch(v, 5, 5, 200, 100, 200, 100) sends
            // DOWN(5,5), MOVE(200,100), UP(200,100), while a single pair sends only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
        }
    }

    /** WebView 报错时给的请求: 页面本身 (mainFrame) 或页面里的一个子资源. */
    static WebResourceRequest request(boolean mainFrame) {
        // The dynamic proxy answers isForMainFrame with the given flag and every other method with
        // null, which is enough for a WebViewClient that only asks which frame failed.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? mainFrame : null);
    }

    /**
     * These values are the ones the report tests expect back in role&create and in later requests.
     */
    static SWRoleEntity role() {
        SWRoleEntity role = new SWRoleEntity();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleLevel("10");
        return role;
    }

    @Test
    public void roleReportsReachBackendAndRoleIsKeptForUser() throws Exception {
        ExampleGameActivity game = loginGame().get();
        SWRoleEntity role = role();
        SWOutSdk.getInstance().sendRoleCreateData(game, role);
        waitFor(() -> !backend.requests("role&create").isEmpty());
        JSONObject sent = backend.requests("role&create").get(0);
        // The role never sets rid, so the first field checked here is filled in by the SDK from
        // the logged-in session.
        assertEquals("100001 r1 勇者 s1 一区 10", String.join(" ", sent.optString("rid"), sent.optString("roleid"),
                sent.optString("rolename"), sent.optString("serverid"), sent.optString("servername"), sent.optString("rolelevel")));

        // Raising the level to 11 makes the later lookup tell the updated role apart from the one
        // sent in role&create.
        role.setType("3");
        role.setRoleLevel("11");
        SWOutSdk.getInstance().sendScenarioRoleData(game, role);
        waitFor(() -> !backend.requests("role&level").isEmpty());
        assertEquals("11", backend.requests("role&level").get(0).optString("rolelevel"));

        // 没有当前角色时 (如重启后), 请求从按用户id保存的角色读回
        ActivationManager.getInstance().setRoleEntity(null);
        SWOutSdk.getInstance().openCustomerService(game);
        // Matching r1, 11 and s1 shows the role read back is the one saved after the level report,
        // found even though the current role was cleared.
        waitFor(() -> backend.requests("info&customerService").stream()
                .anyMatch(r -> "r1 11 s1".equals(r.optString("roleid") + " " + r.optString("rolelevel") + " " + r.optString("serverid"))));
    }

    @Test
    public void exitDialogCancelsOrEndsGame() throws Exception {
        ExampleGameActivity game = loginGame().get();
        assertTrue(SWOutSdk.getInstance().hasExitGameDialog(game));
        SWOutSdk.getInstance().showExitGameDialog(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SWExitCustomDialog);
        WebView page = (WebView) find(dialog.getWindow().getDecorView(), v -> v instanceof WebView);
        // The cancel command must close the dialog, destroy its WebView and leave the float ball
        // visible, since the game goes on.
        command(dialog.getWindow().getDecorView(), "suwanclient:cancel?a=1");
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertTrue(FloatWindowHelper.isShowing());

        // 页面打不开时换成原生的确认框
        SWOutSdk.getInstance().showExitGameDialog(game);
        Dialog local = ShadowDialog.getLatestDialog();
        WebView web = (WebView) find(local.getWindow().getDecorView(), v -> v instanceof WebView);
        // 页面里一张图片失败, 页面照旧; 页面本身失败才换
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(false), null);
        // Identity check: the very same WebView still sits in the dialog after a subresource
        // error.
        assertTrue(find(local.getWindow().getDecorView(), v -> v instanceof WebView) == web);
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(true), null);
        assertEquals("是否退出游戏？", ((TextView) local.findViewById(ResourceUtil.getIdResId(app(), "sw_id_dialog_custom_content"))).getText());
        int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        // checkExit records the status and throws, so System.exit inside the click returns to the
        // test instead of ending the JVM; checkPermission allows everything else so installing the
        // manager blocks nothing.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("测试中不退出进程");
            }
        });
        try {
            click(local, "确 定");
        } finally {
            // Restored in finally because the security manager is global and would otherwise stay
            // for the remaining tests.
            System.setSecurityManager(before);
        }
        // Status 0 proves exit was requested; the game activity must also finish and the float
        // ball hide.
        assertEquals(0, exitStatus[0]);
        assertTrue(game.isFinishing());
        assertFalse(FloatWindowHelper.isShowing());
    }

    @Test
    public void userCenterNeedsLoginAndOpensCenterPage() throws Exception {
        SpUtil.setNeedShowFetchAndroidIdAndMac(app());
        ExampleGameActivity loggedOut = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // Without a login the user center is refused with a toast.
        SWOutSdk.getInstance().openUserCenter(loggedOut);
        assertEquals("账号已退出，请重新登录游戏", ShadowToast.getTextOfLatestToast());

        ExampleGameActivity game = loginGame().get();
        assertTrue(FloatWindowHelper.isShowing());
        SWOutSdk.getInstance().openUserCenter(game);
        assertTrue(loadedUrl(opened(game, SdkNetActivity.class)).contains("type=swUserCenter"));
        // Polled because the float ball hides asynchronously after the user center page opens.
        waitFor(() -> !FloatWindowHelper.isShowing());
    }

    @Test
    public void floatBallShowsRedPointDocksOpensCenterAndFollowsLifecycle() throws Exception {
        ActivityController<ExampleGameActivity> game = loginGame();
        // FloatWindowHelper keeps the ball in a private static field, read here by reflection.
        FloatView ball = (FloatView) get(FloatWindowHelper.class, "floatView");
        // 礼包、卡券、问卷都没有, 替身配了QQ群key: 链走到最后亮红点
        View red = ball.findViewById(ResourceUtil.getIdResId(app(), "id_bok_float_view_red_point"));
        waitFor(() -> red.getVisibility() == View.VISIBLE);
        ImageView icon = ball.findViewById(ResourceUtil.getIdResId(app(), "id_bok_float_view_icon"));
        int bundled = ResourceUtil.getDrawableId(app(), "sw_png_float_icon");
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != bundled); // 从替身下载的图标

        // The DOWN at (5,5), MOVE to (200,100) and UP there form a drag, which ends with the ball
        // snapping to the nearer edge.
        touch(ball, 5, 5, 200, 100, 200, 100); // 拖到右半边松手, 贴右边
        // One second of main-looper time lets the docking movement finish before x is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Docked right means x equals the safe area's right edge minus defaultWidth.
        assertEquals(ball.getWindowSafeArea().right - FloatView.defaultWidth, ball.getParams().x);

        // A one-pixel move between DOWN and UP counts as a tap, which opens the user center.
        touch(ball, 5, 5, 6, 6);
        assertTrue(loadedUrl(opened(game.get(), SdkNetActivity.class)).contains("type=swUserCenter"));
        waitFor(() -> !FloatWindowHelper.isShowing());

        // Pause then resume brings the ball back; a pause alone hides it after a delay, and
        // destroy leaves it hidden.
        game.pause().resume();
        assertTrue(FloatWindowHelper.isShowing());
        game.pause();
        waitFor(() -> !FloatWindowHelper.isShowing());
        game.resume().pause().stop().destroy();
        assertFalse(FloatWindowHelper.isShowing());
    }

    @Test
    public void floatBallHangsOnTheGameActivityShowingIt() throws Exception {
        ActivityController<ExampleGameActivity> first = loginGame();
        first.pause(); // 游戏打开第二个页面, 结束第一个
        waitFor(() -> !FloatWindowHelper.isShowing());
        first.get().finish();
        // setup() runs through resume, so the second activity is paused at once and the ball stays
        // hidden until its own resume.
        ActivityController<ExampleGameActivity> second = Robolectric.buildActivity(ExampleGameActivity.class).setup().pause();
        waitFor(() -> !FloatWindowHelper.isShowing());
        second.resume();
        FloatView ball = (FloatView) get(FloatWindowHelper.class, "floatView");
        // The ball's window token must be the second activity's, so it is not attached to the
        // finished first one.
        assertEquals(second.get().getWindow().getDecorView().getWindowToken(), ball.getParams().token);
    }

    @Test
    public void customerServiceOpensWorkWeixinOrQqChatAndGroup() throws Exception {
        ExampleGameActivity game = loginGame().get();
        backend.answer("info&customerService", "qq", "12345");
        SWOutSdk.getInstance().openCustomerService(game);
        // With only a QQ number configured, customer service opens a QQ chat URL built from it.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", startedUrl(game));
        SWOutSdk.getInstance().joinQQGroup(game);
        // The group link must end with an URL-encoded "&k=" followed by 32 lowercase hex
        // characters.
        assertTrue(startedUrl(game).matches("mqqopensdkapi://bizAgent/qm/qr\\?url=.*%26k%3D[0-9a-f]{32}"));

        // The qq answer is still 12345 here, so the workWeixin URL takes precedence over the QQ
        // chat.
        backend.answer("info&customerService", "info", "{\"workWeixin\":\"https://work.weixin.example/kf\"}");
        SWOutSdk.getInstance().openCustomerService(game);
        assertEquals("https://work.weixin.example/kf", startedUrl(game));
        // 用户中心页面的 openService 命令同样打开客服
        SWOutSdk.getInstance().openUserCenter(game);
        Activity center = opened(game, SdkNetActivity.class);
        command(center.getWindow().getDecorView(), "suwanclient:openService?a=1");
        // The URL is started from the user center activity, which handled the command.
        assertEquals("https://work.weixin.example/kf", startedUrl(center));

        backend.answer("info&customerService", "info", "{}");
        backend.answer("info&customerService", "qq", "");
        SWOutSdk.getInstance().openCustomerService(game);
        // With neither workWeixin nor QQ configured, only a toast appears.
        waitFor(() -> "暂无配置客服QQ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void realNameDialogVerifiesAndGameGetsAge() throws Exception {
        ExampleGameActivity game = loginGame().get();
        SWOutSdk.getInstance().getRealNameInfo(game, ExampleGameActivity.print("realName"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        RealNameView form = (RealNameView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof RealNameView);
        // Closing without verifying must report failure to the game callback.
        form.closeButton.performClick();
        waitFor(() -> results.size() == 1);
        assertEquals("realName 失败: SWError{code=-1, message='未完成实名认证'}", results.get(0));

        SWOutSdk.getInstance().getRealNameInfo(game, ExampleGameActivity.print("realName"));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RealNameView again = (RealNameView) find(dialog.getWindow().getDecorView(), v -> v instanceof RealNameView);
        again.nameInput.setText("张三");
        again.idInput.setText("110101200013011234");
        again.verifyButton.performClick();
        // An ID number the form rejects gives a toast and leaves the dialog open for another try.
        waitFor(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        again.idInput.setText("110101200001011234");
        again.verifyButton.performClick();
        waitFor(() -> results.size() == 2);
        // The expected age counts whole years from 2000-01-01 to today, so the assertion stays
        // correct as time passes.
        int age = Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears();
        assertEquals("realName 成功: Bundle[{Age=" + age + "}]", results.get(1));
        assertFalse(dialog.isShowing());
        // The name typed into the form is the cname sent in the user&realName request.
        assertEquals("张三", backend.requests("user&realName").get(0).optString("cname"));
    }

    @Test
    public void miniGameOpensOnceUntilClosed() throws Exception {
        ExampleGameActivity game = loginGame().get();
        SWOutSdk.getInstance().openGame(game, role(), true, ExampleGameActivity.print("openGame"));
        Activity mini = opened(game, SWGameActivity.class);
        assertEquals("[openGame 成功: Bundle[{}]]", results.toString());
        // The param query value is JSON carrying the role, checked here by its roleid.
        assertTrue(loadedUrl(mini).contains("type=opengame") && Uri.parse(loadedUrl(mini)).getQueryParameter("param").contains("\"roleid\":\"r1\""));

        // The mini game is still open, so this call must neither request nor open anything; the
        // count of two below proves it.
        SWOutSdk.getInstance().openGame(game, role(), true, ExampleGameActivity.print("openGame")); // 还开着: 不请求

        // The close command finishes the mini game, which allows the next openGame to go through.
        command(mini.getWindow().getDecorView(), "suwanclient:close?a=1");
        assertTrue(mini.isFinishing());
        SWOutSdk.getInstance().openGame(game, role(), true, ExampleGameActivity.print("openGame"));
        opened(game, SWGameActivity.class);
        assertEquals(2, backend.requests("info&minigameList").size());
    }

    @Test
    public void miniGameOpensBeforeLoginWithRoleNameAsGiven() throws Exception {
        ExampleGameActivity game = startGame().get();
        SWRoleEntity role = role();
        role.setRoleName("勇者 A&B#1");
        SWOutSdk.getInstance().openGame(game, role, true, ExampleGameActivity.print("openGame"));
        Activity mini = opened(game, SWGameActivity.class);
        // getQueryParameter decodes the value, so a role name with a space, & and # must reach the
        // page unchanged.
        assertEquals("勇者 A&B#1", new JSONObject(Uri.parse(loadedUrl(mini)).getQueryParameter("param")).getString("rolename"));
    }

    @Test
    public void backKeyLeavesMiniGameAndItOpensAgain() throws Exception {
        ExampleGameActivity game = startGame().get();
        loginThroughPage(game, "player1");
        SWOutSdk.getInstance().openGame(game, role(), true, ExampleGameActivity.print("openGame"));
        Activity mini = opened(game, SWGameActivity.class);
        // Both DOWN and UP are dispatched, as the back handling reacts to the completed key press.
        mini.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mini.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(mini.isFinishing());
        SWOutSdk.getInstance().openGame(game, role(), true, ExampleGameActivity.print("openGame"));
        opened(game, SWGameActivity.class);
    }

    @Test
    public void ageBadgeShowsIconForAgeTypeAndTipDialog() throws Exception {
        // agetype 2 is expected to select the twelve-plus icon checked below.
        backend.answer("system&gameExtends", "agetype", "2");
        backend.answer("info&sdkContent", "content", "本游戏适合12岁以上的用户");
        loginGame();
        waitFor(() -> "本游戏适合12岁以上的用户".equals(ActivationManager.getInstance().getAgeTipText()));
        // FloatWindowManager keeps the age badge in a private static field, null while no badge is
        // shown.
        waitFor(() -> get(FloatWindowManager.class, "floatView") != null);
        View badge = (View) get(FloatWindowManager.class, "floatView");
        ImageView icon = badge.findViewById(ResourceUtil.getIdResId(app(), "id_bok_float_view_icon"));
        assertEquals(ResourceUtil.getDrawableId(app(), "sw_png_age_twelve_plus"), shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A single pair of points is a tap, which opens the age tip dialog.
        touch(badge, 5, 5, 5, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertTrue(find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && "适龄提示".contentEquals(((TextView) v).getText())).isShown());
        assertNotNull(find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && "本游戏适合12岁以上的用户".contentEquals(((TextView) v).getText())));
        click(dialog, "不再提示");
        // Choosing not to show again removes the badge, leaving the field null.
        waitFor(() -> get(FloatWindowManager.class, "floatView") == null);
    }

    @Test
    public void ageBadgeHangsOnTheGameActivityShowingIt() throws Exception {
        ActivityController<ExampleGameActivity> first = loginGame();
        waitFor(() -> get(FloatWindowManager.class, "floatView") != null);
        View badge = (View) get(FloatWindowManager.class, "floatView");
        touch(badge, 5, 5, 5, 5);
        click(ShadowDialog.getLatestDialog(), "不再提示");
        waitFor(() -> get(FloatWindowManager.class, "floatView") == null);
        // The badge was dismissed first, so the one that appears after the new login must have
        // been shown afresh on the second activity.
        first.pause().get().finish(); // 游戏打开第二个页面, 结束第一个, 在第二个页面重新登录
        ExampleGameActivity second = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        waitFor(() -> results.contains("init 成功: null"));
        // This login uses the remembered account, so no login page is needed.
        SWOutSdk.getInstance().login(second, ExampleGameActivity.print("login")); // 记住的账号自动登录
        waitFor(() -> get(FloatWindowManager.class, "floatView") != null);
        View shown = (View) get(FloatWindowManager.class, "floatView");
        assertEquals(second.getWindow().getDecorView().getWindowToken(), ((WindowManager.LayoutParams) shown.getLayoutParams()).token);
    }

    @Test
    public void ageBadgeShowsAfterAShowThatFailed() throws Exception {
        // With agetype 0 the first login shows no badge, and the test checks the next login still
        // shows one once agetype becomes 2.
        backend.answer("system&gameExtends", "agetype", "0"); // 没有适龄图标: 这次不显示
        ExampleGameActivity game = loginGame().get();
        waitFor(() -> "0".equals(ActivationManager.getInstance().getAgeType()));
        backend.answer("system&gameExtends", "agetype", "2");
        SWOutSdk.getInstance().login(game, ExampleGameActivity.print("login"));
        // A non-null window token means the badge is actually attached to a window, not only
        // created.
        waitFor(() -> get(FloatWindowManager.class, "floatView") != null
                && ((View) get(FloatWindowManager.class, "floatView")).getWindowToken() != null);
    }
}
