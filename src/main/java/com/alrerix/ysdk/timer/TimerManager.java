/*
 * Provides one lazily created manager whose cancelTimers stops and clears the timer and timer job
 * it holds.
 */
package com.alrerix.ysdk.timer;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
    private static TimerManager instance;
    private Timer timer;
    private TimerJob timerJob;

    private TimerManager() { }

    public static TimerManager getInstance() {
        if (instance == null) {

            // Checks for null again inside the class lock, so two threads racing past the first
            // check create only one instance.
            synchronized ( TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();

                }
            }
        }
        return instance;
    }
    /**
     * Clears each reference after cancelling it, so a repeat call does nothing; any exception is
     * printed and swallowed.
     */
    public void cancelTimers() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerJob != null) {
                timerJob.cancel();
                timerJob = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private abstract class TimerJob extends TimerTask {
    }
}
