/*
 * Thin static wrappers over android.util.Log. Each level has a one-argument form that uses the
 * default tag and a two-argument form that takes the caller's tag.
 */
package com.tencent.ysdk.libware.log;

import android.util.Log;

/**
 * The SDK's log: every line goes to logcat under a tag, "YSDK" when the caller gives none.
 */
public class Logger {
    private static final String TAG = "YSDK";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // String.valueOf prints a null message as "null" instead of passing null on to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        // Both error overloads go through errorWithTag, so error output is written in one place.
        errorWithTag(TAG, msg);
    }

    public static void error(String tag, String msg) {
        errorWithTag(tag, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
