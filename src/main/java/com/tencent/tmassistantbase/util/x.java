package com.tencent.tmassistantbase.util;

import android.util.Log;

/** Debug log. */
public final class x {
  public static void a(String tag, String msg) {
    Log.d(tag, msg);
  }
}
