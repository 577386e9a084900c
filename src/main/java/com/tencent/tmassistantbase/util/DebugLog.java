/*
 * Writes the message to the Android log at debug level under the tag.
 */
package com.tencent.tmassistantbase.util;

import android.util.Log;

public final class DebugLog {
  public static void log(String tag, String msg) {
    Log.d(tag, msg);
  }
}
