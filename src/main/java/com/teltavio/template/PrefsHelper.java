/*
 * Reads boolean settings from one private preferences file that is opened on first use and then
 * cached.
 */
package com.teltavio.template;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static SharedPreferences prefs;

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    /**
     * Only the first caller's context opens the file; contexts passed on later calls are ignored.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs != null)
            return prefs;
        else {
            prefs = context.getSharedPreferences("sw_sp_data",
                    Context.MODE_PRIVATE);
            return prefs;
        }

    }
}
