/*
 * Decides whether the device looks like an emulator by matching known substrings in
 * Build.FINGERPRINT, MODEL and HARDWARE. The shared singleton caches the answer after the first
 * call, and the method is synchronized so that concurrent first calls do not race.
 */
package com.alrerix.ysdk.emulator;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测. 在请求线程池中调用, 结果只计算一次.
 */
public class EmulatorCheck {

    private static final EmulatorCheck instance = new EmulatorCheck();
    /**
     * A null value means the check has not run yet; after the first call it holds the cached
     * answer.
     */
    private Boolean emulator;

    public static EmulatorCheck getInstance() {
        return instance;
    }

    public synchronized boolean checkEmulator(Context context) {
        if (emulator == null) {
            // String.valueOf turns a null Build field into the text "null", so the string tests
            // below cannot throw.
            String fingerprint = String.valueOf(Build.FINGERPRINT);
            String model = String.valueOf(Build.MODEL);
            String hardware = String.valueOf(Build.HARDWARE);
            emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                    || model.contains("Emulator") || model.contains("Android SDK built for")
                    || hardware.contains("goldfish") || hardware.contains("ranchu");
        }
        return emulator;
    }
}
