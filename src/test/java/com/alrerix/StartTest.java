/*
 * Covers the start-up path: the starter's privacy consent dialog, which opens the game and is
 * remembered, then the game's init as the SDK runs it against the backend object from SdkTestBase.
 * Init results reach the game through the static ExampleGameActivity.results list, cleared before
 * each test. Tests cover a notice that holds back the init callback, a refusal from the server,
 * h5Init, a start-up video and long permission text on an older SDK level.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.task.SWVideoActivity;
import com.alrerix.clogic.in.widget.NoticeDialog;
import com.alrerix.clogic.in.widget.bokviewgroup.SWVideoViewGroup;
import com.alrerix.clogic.in.widget.dialog.InfoDialog;
import com.alrerix.clogic.in.widget.dialog.InfoView;
import com.alrerix.example.ExampleGameActivity;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.ysdk.common.SpUtil;
import com.teltavio.template.SWStarterActivity;
import com.teltavio.template.dialog.InfoAgreeDialog;
import com.teltavio.template.dialog.InfoAgreeView;
import com.teltavio.template.dialog.ProtocolDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 启动: 隐私同意后进入游戏, 游戏的 init 经 SdkDispatcher 到自有 SDK 和后台.
 */
public class StartTest extends SdkTestBase {

    /**
     * results is static, so without clearing, callbacks from an earlier test would leak into this
     * one.
     */
    @Before
    public void clearResults() {
        ExampleGameActivity.results.clear();
    }

    @Test
    public void consentOpensGameOnceAndIsKept() {
        SWStarterActivity starter = Robolectric.buildActivity(SWStarterActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InfoAgreeDialog);
        // 两个协议链接各打开协议页, 返回图标关掉它, 同意对话框还在
        TextView content = (TextView) find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("《隐私政策》"));
        // Every clickable link in the consent text must open a ProtocolDialog that its back icon
        // closes, leaving the consent dialog showing.
        for (ClickableSpan link : ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)) {
            link.onClick(content);
            Dialog page = ShadowDialog.getLatestDialog();
            assertTrue(page instanceof ProtocolDialog);
            ImageView back = (ImageView) find(page.getWindow().getDecorView(), v -> v instanceof ImageView);
            assertNotNull(back.getDrawable());
            back.performClick();
            assertFalse(page.isShowing());
        }
        assertTrue(dialog.isShowing());
        click(dialog, "同意");
        Intent game = shadowOf(starter).getNextStartedActivity();
        assertEquals(ExampleGameActivity.class.getName(), game.getComponent().getClassName());
        // Agreeing starts the game activity and finishes the starter.
        assertTrue(starter.isFinishing());

        // Resetting the shadow makes the null check below mean the second starter showed no dialog
        // at all.
        ShadowDialog.reset();
        SWStarterActivity second = Robolectric.buildActivity(SWStarterActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The kept consent lets the second starter go straight to the game.
        assertEquals(ExampleGameActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initReachesBackendAndWaitsForNotice() {
        backend.answer("info&richnotice", "hasnotice", "1");
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), "我已阅读");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // The server's init status is stored, yet the game hears nothing until the notice is
        // confirmed.
        assertEquals("1", ActivationManager.getInstance().getInitResult().getInitStatus());
        assertTrue(ExampleGameActivity.results.isEmpty());

        // 页面的确认命令由对话框处理, 告诉 WebView 不再自己加载这个地址
        WebView page = (WebView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebView);
        // Returning true means the dialog handled noticeEnsure itself, and that confirmation
        // releases the init success callback.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "suwanclient:noticeEnsure?a=1"));
        assertEquals("init 成功: null", ExampleGameActivity.results.get(0));
    }

    @Test
    public void longPermissionTextScrollsOnOlderDevice() {
        // Android 10 以下先显示权限说明 (SW_INFO_TEXT); 比滚动区高的说明能滚动, 不被截掉
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, changed by reflection to 28 and restored in finally so later
        // tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            // Forty repeated lines make the text taller than any scroll area it is shown in.
            metaData().putString("SW_INFO_TEXT", "请阅读《用户协议》和《隐私政策》\n" + "权限说明\n".repeat(40));
            // 启动器的隐私协议对话框也显示这段说明
            Robolectric.buildActivity(SWStarterActivity.class).setup();
            TextView consent = ((InfoAgreeView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof InfoAgreeView)).contentView;
            // A view at least as tall as its laid-out text shows every line instead of cutting the
            // text off.
            assertTrue(consent.getHeight() >= consent.getLayout().getHeight());
            SpUtil.setNeedShowFetchAndroidIdAndMac(app());
            Robolectric.buildActivity(ExampleGameActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
            InfoView info = (InfoView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof InfoView);
            // The content being taller than its parent means the parent has to scroll to show it.
            assertTrue(info.contentView.getHeight() > ((View) info.contentView.getParent()).getHeight());
            assertTrue(info.contentView.getHeight() >= info.contentView.getLayout().getHeight());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void refusedInitReachesGameWithServerMessage() {
        backend.answer("system&init", "initstatus", "0");
        backend.answer("system&init", "initstatusmsg", "游戏维护中");
        SpUtil.setNeedShowFetchAndroidIdAndMac(app());
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        waitFor(() -> !ExampleGameActivity.results.isEmpty());
        // The server's initstatusmsg reaches the game as the error message, and no init result is
        // kept.
        assertEquals("init 失败: SWError{code=-1, message='游戏维护中'}", ExampleGameActivity.results.get(0));
        assertNull(ActivationManager.getInstance().getInitResult());
    }

    @Test
    public void h5InitAnswersInitFields() {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        SWOutSdk.getInstance().h5Init(game, new SWInitEntity(), ExampleGameActivity.<Bundle>print("h5Init"));
        waitFor(() -> ExampleGameActivity.results.size() == 1);
        assertTrue(ExampleGameActivity.results.get(0).startsWith("h5Init 成功: Bundle[{"));
        // The answered bundle carries the init fields, including initstatus=1.
        assertTrue(ExampleGameActivity.results.get(0).contains("initstatus=1"));
    }

    @Test
    public void videoPlaysBeforeInitAnswers() {
        metaData().putString("SW_VIDEO_PATH", "android.resource://com.alrerix.sdk/raw/sw_video");
        SpUtil.setNeedShowFetchAndroidIdAndMac(app());
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // The game starts the video for a result, and init waits until that result arrives.
        waitFor(() -> shadowOf(game.get()).peekNextStartedActivityForResult() != null);
        Intent video = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        assertEquals(SWVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(ExampleGameActivity.results.isEmpty());

        SWVideoActivity player = Robolectric.buildActivity(SWVideoActivity.class, video).setup().get();
        ((SWVideoViewGroup) find(player.getWindow().getDecorView(), v -> v instanceof SWVideoViewGroup)).skipButton.performClick();
        assertTrue(player.isFinishing());
        // The player's result is handed back to the game by hand, which triggers the init success
        // callback.
        shadowOf(game.get()).receiveResult(video, shadowOf(player).getResultCode(), null);
        assertEquals("init 成功: null", ExampleGameActivity.results.get(0));
    }
}
