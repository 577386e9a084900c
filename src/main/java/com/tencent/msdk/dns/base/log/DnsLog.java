package com.tencent.msdk.dns.base.log;

import android.util.Log;

import java.util.Locale;

/**
 * Formats HTTP DNS log lines and prints those at or above the log level to logcat.
 */
public final class DnsLog {
    private static final String TAG = "HTTPDNS";
    private static final ILogNode node = new LogcatNode();
    /**
     * Starts at WARN, so debug lines are dropped until setLogLevel lowers it. Volatile, so a
     * change is seen on every thread.
     */
    private static volatile int logLevel = Log.WARN;

    /**
     * @param level the lowest android log priority printed, e.g. 3 (Log.DEBUG)
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String fmt, Object... args) {
        print(Log.DEBUG, null, fmt, args);
    }

    public static void w(String fmt, Object... args) {
        print(Log.WARN, null, fmt, args);
    }

    public static void w(Throwable tr, String fmt, Object... args) {
        print(Log.WARN, tr, fmt, args);
    }

    private static void print(int priority, Throwable tr, String fmt, Object[] args) {
        // Lines below the level are skipped before formatting, so their arguments cost nothing.
        if (priority < logLevel) return;
        // With no arguments, fmt is printed as it is, so a "%" in it is never parsed. Locale.US
        // keeps number formatting the same on every device.
        node.println(priority, TAG, 0 == args.length ? fmt : String.format(Locale.US, fmt, args), tr);
    }
}
