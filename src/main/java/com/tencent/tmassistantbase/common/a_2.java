package com.tencent.tmassistantbase.common;

/** Debug switch: when set, failures print their stack traces and reports dump their fields. */
public final class a_2 {
  public static boolean a = false;

  public static boolean b() {
    return a;
  }
}
