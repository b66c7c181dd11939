/*
 * Declares two calls that each take a Context; only InitSdk returns a value, an int.
 */
package com.alrerix.clogic.in.helper.plugin.mdid;

import android.content.Context;

/**
 * 移动安全联盟 OAID 接口.
 */
public interface MdidSdk {

    void InitEntry(Context context);

    int InitSdk(Context context);
}
