/*
 * Runs the whole sample session as one test, in a fixed order: starter consent, init, login, role
 * report, payment, exit dialog and logout. The backend stub keeps accounts and orders in memory,
 * so later requests see what earlier steps created. The test waits only where an outcome comes
 * back later (the init callback, the role&level request) and moves straight on after the other
 * steps.
 */
package com.alrerix.example;

import android.view.View;

import com.alrerix.SdkTestBase;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.widget.SWExitCustomDialog;
import com.teltavio.template.SWStarterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/**
 * 示例: 在 Robolectric 中启动示例游戏, 后台是本机 127.0.0.1 上的替身, 打印每个 SDK 调用的回答.
 * 运行: mvn -B -q test -Dtest=ExampleRun
 * 这里扮演玩家 (点击) 和 H5 页面 (把页面的命令交给页面自己的 WebViewClient).
 */
public class ExampleRun extends SdkTestBase {

    private static void step(String text) {
        System.out.println("[示例] " + text);
    }

    @Test
    public void run() throws Exception {
        step("后台替身: " + backend.url());
        step("启动器 SWStarterActivity: 隐私协议, 点 同意");
        // setup() takes the starter through create, start and resume, so the dialog it shows by
        // then is the latest dialog when click looks it up.
        SWStarterActivity starter = Robolectric.buildActivity(SWStarterActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), "同意");
        ExampleGameActivity game = opened(starter, ExampleGameActivity.class);
        step("打开游戏页面");
        step("游戏调用 init, 设备信息说明: 点 我已阅读");
        click(ShadowDialog.getLatestDialog(), "我已阅读");
        // The init callback comes later, so login waits until the first line is in results.
        waitFor(() -> !ExampleGameActivity.results.isEmpty());

        step("游戏调用 login");
        game.login();
        SdkNetActivity loginPage = opened(game, SdkNetActivity.class);
        step("打开 H5 登录页, 页面登录后发出 loginCallback");
        JSONObject user = backend.pageLogin("player1");
        // The command carries the login JSON URL-encoded after "?". pageLogin creates the account
        // and token in the stub first, so the SDK receives a user the backend already knows.
        command(loginPage.getWindow().getDecorView(), "suwanclient:loginCallback?" + URLEncoder.encode(user.toString(), "UTF-8"));

        step("游戏上报角色: 创建, 登录, 升级");
        game.reportRole("12");
        // Waits for exactly one role&level request; it is the last of the three role reports sent
        // by reportRole.
        waitFor(() -> backend.requests("role&level").size() == 1);

        step("游戏购买 gold60");
        game.pay("gold60");
        SdkNetActivity payPage = opened(game, SdkNetActivity.class);
        step("打开 H5 支付中心, 页面下单后发出 order 和 closePayCenter");
        View payRoot = payPage.getWindow().getDecorView();
        command(payRoot, "suwanclient:order?{\"cno\":\"SW-example-1\",\"price\":\"60.00\",\"payType\":\"alipay\"}");
        // The cno used by both commands is made up here and is not an order number issued by the
        // stub.
        command(payRoot, "suwanclient:closePayCenter?{\"goPaySuccess\":\"1\",\"cno\":\"SW-example-1\"}");

        step("游戏按返回键: 退出对话框, 玩家点 取消");
        game.exitGame();
        // The cast needs exitGame to have shown the SDK's exit dialog; otherwise the latest dialog
        // is an earlier one and the cast throws.
        SWExitCustomDialog exit = (SWExitCustomDialog) ShadowDialog.getLatestDialog();
        command(exit.getWindow().getDecorView(), "suwanclient:cancel?{}");
        step("退出对话框 " + (exit.isShowing() ? "仍在显示" : "已关闭"));

        step("游戏调用 logOut");
        // No wait follows, so the list printed below holds only the callbacks that arrived before
        // this point.
        game.logout();
        step("完成; 游戏收到的回调:");
        for (String line : ExampleGameActivity.results) {
            System.out.println("    " + line);
        }
    }
}
