/*
 * Thin wrappers over android.util.Log at error and debug level, each taking a tag and a message.
 */
package com.ixtalor.qingkcloud.helper;

import android.util.Log;

/** 日志 */
public class PrintLog {
    public static void printError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
