package com.tencent.tmassistantbase.util;

import android.content.Context;

import com.tencent.ysdk.framework.Framework;

/** The host app as the self-update reports name it: package, version name and version code. */
public final class k {
  private static final k INSTANCE = new k();

  public static k a() {
    return INSTANCE;
  }

  /** Package name, "" before the game's context is set. */
  public String d() {
    Context context = Framework.getInstance().getContext();
    return context == null ? "" : context.getPackageName();
  }

  /** Version name. */
  public String g() {
    return Framework.getInstance().getAppVersionName();
  }

  /** Version code. */
  public String f() {
    return String.valueOf(Framework.getInstance().getAppVersionCode());
  }
}
