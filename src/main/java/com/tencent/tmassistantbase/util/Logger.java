/*
 * Writes the message to the Android log at info level under the tag.
 */
package com.tencent.tmassistantbase.util;

import android.util.Log;

public final class Logger {
  public static void log(String tag, String msg) {
    Log.i(tag, msg);
  }
}
