package com.tencent.tmassistantbase.util;

import android.content.Context;

import com.tencent.ysdk.framework.Framework;

/** The host app as the self-update reports name it: package, version name and version code. */
public final class HostAppInfo {
  private static final HostAppInfo INSTANCE = new HostAppInfo();

  /**
   * Stateless: each getter asks Framework anew, so real values appear once onCreate has run.
   */
  public static HostAppInfo getInstance() {
    return INSTANCE;
  }

  /** "" before the game's context is set. */
  public String getPackageName() {
    Context context = Framework.getInstance().getContext();
    return context == null ? "" : context.getPackageName();
  }

  /**
   * "" when the package info cannot be read, as before the context is set.
   */
  public String getVersionName() {
    return Framework.getInstance().getAppVersionName();
  }

  /**
   * "0" in that case.
   */
  public String getVersionCode() {
    return String.valueOf(Framework.getInstance().getAppVersionCode());
  }
}
