/*
 * Checks that CrashReporter.guardLooper reports an exception thrown inside a looper message to
 * system&crash and lets that looper keep handling messages. Reflection points the private static
 * mainHandler at a handler on a background HandlerThread. The finally block restores the field and
 * the Robolectric flag and stops the thread, so later tests see the original state.
 */
package com.alrerix;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;

import com.alrerix.clogic.in.CrashReporter;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 崩溃守护: 循环中的异常被上报 (system&crash), 循环继续处理消息.
 * Robolectric 的主线程 Looper.loop() 自己吞掉异常, 所以这里让守护守着一个后台线程的 looper.
 */
public class CrashReporterTest extends SdkTestBase {

    @Test
    public void crashIsReportedAndLooperKeepsRunning() throws Exception {
        HandlerThread thread = new HandlerThread("guarded");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        Field mainHandler = CrashReporter.class.getDeclaredField("mainHandler");
        mainHandler.setAccessible(true);
        Object original = mainHandler.get(null);
        // Set before guardLooper() runs, so the guard watches the background looper.
        mainHandler.set(null, handler);
        // 异常交给守护处理, Robolectric 不把这个 looper 记为已崩溃
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        try {
            CrashReporter.guardLooper();
            handler.post(() -> {
                throw new IllegalStateException("游戏逻辑崩溃");
            });
            waitFor(() -> backend.requests("system&crash").size() == 1);
            assertTrue(backend.requests("system&crash").get(0).getString("message").contains("游戏逻辑崩溃"));

            AtomicBoolean ran = new AtomicBoolean();
            handler.post(() -> ran.set(true));
            // Seeing this second message run proves the loop survived the exception.
            waitFor(ran::get);
        } finally {
            ShadowPausedLooper.setIgnoreUncaughtExceptions(false);
            mainHandler.set(null, original);
            thread.quitSafely();
        }
    }
}
