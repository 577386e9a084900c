// Stand-in for the host framework's error collector (com.quicksdk.ex.ExCollector): it records an
// error caught in the channel with the point it came from (here: to the log).
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    private static final String TAG = "quicksdk.ex";

    public static void reportError(Throwable e, ExNode node) {
        Log.e(TAG, "error at " + node + ": " + e);
    }
}
