// Stand-in for the host framework's error helper (com.quicksdk.ex.ExUtils): prints a caught error
// with its stack trace to the log.
package com.quicksdk.ex;

import android.util.Log;

public class ExUtils {
    private static final String TAG = "quicksdk.ex";

    public static void printThrowableInfo(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
