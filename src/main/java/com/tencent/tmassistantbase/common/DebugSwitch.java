package com.tencent.tmassistantbase.common;

/** When set, failures print their stack traces and reports dump their fields. */
public final class DebugSwitch {
  /**
   * Off by default; code sets the field directly and reads it through isEnabled.
   */
  public static boolean enabled = false;

  public static boolean isEnabled() {
    return enabled;
  }
}
