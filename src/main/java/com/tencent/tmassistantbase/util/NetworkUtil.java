package com.tencent.tmassistantbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.ysdk.framework.Framework;

public final class NetworkUtil {
  /**
   * The access point name of the active mobile network, from the game's context; null when there
   * is no context, no active network or it is not a mobile one.
   */
  public static String getApnName() {
    Context context = Framework.getInstance().getContext();
    if (context == null) {
      return null;
    }
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    // Wi-Fi and other network types give null even when connected.
    if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
      return null;
    }
    // For a mobile network this is the access point name; it may itself be null.
    return info.getExtraInfo();
  }
}
