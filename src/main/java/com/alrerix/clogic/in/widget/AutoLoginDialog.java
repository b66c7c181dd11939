/*
 * Shows an AutoLoginView with the account name and resolves it in one of two ways. After two
 * seconds a scheduled task dismisses the dialog and calls onPositive. A tap on the switch button
 * instead dismisses it, calls onNegative and passes null to ActivationManager.onUserChanged. The
 * answered flag lets only the first of the two paths run, and each path shuts down the executor
 * that onCreate creates.
 */
package com.alrerix.clogic.in.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.ysdk.common.ActivationManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoLoginDialog extends Dialog {
    private String accountName;
    private ICallback<Void> actionCallback;
    private ScheduledExecutorService service;
    /**
     * Set by whichever of the tap and the timer comes first; the other then does nothing.
     */
    private final AtomicBoolean answered = new AtomicBoolean();

    /**
     * Back presses and outside touches are disabled, so only the button tap or the timer closes
     * the dialog.
     */
    public AutoLoginDialog(Context ctx, String name, ICallback<Void> callback) {
        super(ctx);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.accountName = name;
        this.actionCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        AutoLoginView view = new AutoLoginView(getContext());
        setContentView(view);
        view.setLoginName(this.accountName);
        view.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                dismiss();
                if (actionCallback != null) {
                    actionCallback.onNegative(null);
                }
                // Cancels the pending two-second task if it has not fired yet. A task already
                // running finds answered set, so onPositive does not follow onNegative.
                service.shutdownNow();
                ActivationManager.getInstance().onUserChanged(null);
            }
        });
        // The executor is assigned here, in the same onCreate call that set the click listener.
        // The listener reads service only when tapped, by which time it is set. The scheduled task
        // runs on the pool's own thread, not the main thread.
        service = Executors.newScheduledThreadPool(1);
        service.schedule(new Runnable() {
            @Override
            public void run() {
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                dismiss();
                if (actionCallback != null) {
                    actionCallback.onPositive(null);
                }
                service.shutdownNow();
            }
        }, 2, TimeUnit.SECONDS);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
