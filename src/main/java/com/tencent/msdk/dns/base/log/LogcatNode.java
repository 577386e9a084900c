/*
 * Sends messages of priority verbose through error to logcat, appending any throwable's stack
 * trace, shortening long tags on older Android and cutting long messages into pieces of at most
 * 4000 characters.
 */
package com.tencent.msdk.dns.base.log;

import android.os.Build;
import android.util.Log;

/**
 * Prints log messages to logcat.
 */
public final class LogcatNode implements ILogNode {
    /**
     * Null becomes an empty tag; below API level N, tags longer than 23 characters are cut to
     * their first 23.
     */
    private String truncateTag(String tag) {
        if (null == tag) tag = "";
        return (23 < tag.length() && Build.VERSION_CODES.N > Build.VERSION.SDK_INT)
                ? tag.substring(0, 23) : tag;
    }

    /**
     * Splits messages longer than 4000 characters into several logcat lines
     *
     * @param priority android log priority
     * @param tag      log tag
     * @param msg      log msg
     * @param tr       log throwable if has
     */

    private void printChunked(int priority,
                              String tag,
                              String msg,
                              Throwable tr) {
        tag = truncateTag(tag);

        if (null == msg) msg = "";
        if (null != tr) msg += "\n" + Log.getStackTraceString(tr);
        final int maxChunkSize = 4000;

        // A message of up to 4000 characters, stack trace included, goes out in one call.
        if (maxChunkSize >= msg.length()) {
            Log.println(priority, tag, msg);
            return;
        }

        int start = 0, newline;
        final int msgLength = msg.length();

        // Each pass handles one newline-delimited line, cutting it into pieces, e.g. a
        // 9000-character line prints as 4000, 4000 and 1000 characters.
        while (start < msgLength) {
            newline = msg.indexOf('\n', start);
            if (-1 == newline) newline = msgLength;
            // The do-while runs at least once, so an empty line still prints as an empty entry.
            do {
                int end = Math.min(newline, start + maxChunkSize);
                Log.println(priority, tag, msg.substring(start, end));
                start = end;
            } while (start < newline);
            // Steps past the newline so it does not lead the next printed line.
            start++;
        }
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        switch (priority) {
            case Log.VERBOSE:
            case Log.DEBUG:
            case Log.INFO:
            case Log.WARN:
            case Log.ERROR:
                printChunked(priority, tag, msg, tr);
                break;
            // Any other priority, such as Log.ASSERT, is dropped.
            default:
                break;
        }
    }
}
