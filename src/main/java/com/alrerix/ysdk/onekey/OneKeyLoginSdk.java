/*
 * Contract for a login provider: initSdk prepares it, login runs one attempt.
 */
package com.alrerix.ysdk.onekey;

import android.app.Activity;

public interface OneKeyLoginSdk {
    void initSdk(Activity window);

    void login(Activity window, LoginCallback loginCallback);
}
