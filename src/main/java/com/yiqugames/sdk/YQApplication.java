package com.yiqugames.sdk;

import android.app.Application;

/**
 * SWApplication 的基类.
 */
public class YQApplication extends Application {
}
