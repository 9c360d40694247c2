/*
 * Reads and writes the app's default shared preferences. A missing string reads as "" and a
 * missing int as 0; CachedListRequest relies on the "" default for its cache and time checks.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** 本地存储 */
public class SharedPreUtils {
    private static SharedPreferences pre(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPreStringInfo(Context context, String key) {
        return pre(context).getString(key, "");
    }

    public static int getPreIntInfo(Context context, String key) {
        return pre(context).getInt(key, 0);
    }

    public static void setStringToPre(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later read in the same process already sees the value.
        pre(context).edit().putString(key, value).apply();
    }
}
