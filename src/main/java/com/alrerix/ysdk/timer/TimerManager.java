package com.alrerix.ysdk.timer;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
    private static TimerManager i;
    private Timer t;
    private TimerJob tj;

    private TimerManager() { }

    public static TimerManager getInstance() {
        // Lazy singleton; the second null check inside the lock stops two threads from both
        // creating an instance.
        if (i == null) {

            synchronized ( TimerManager.class) {
                if (i == null) {
                    i = new TimerManager();

                }
            }
        }
        return i;
    }
    /**
     * Fields are nulled after cancelling, so a repeat call does nothing.
     */
    public void cancelTimers() {
        try {
            if (t != null) {
                t.cancel();
                t = null;
            }
            if (tj != null) {
                tj.cancel();
                tj = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private abstract class TimerJob extends TimerTask {
    }
}
