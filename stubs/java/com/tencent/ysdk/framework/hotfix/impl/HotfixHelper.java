// Stand-in for the hot-fix component that YSDKApi.onCreate sets up before the SDK starts: there are
// no patches to load, so it only logs its start and a failed SDK start after it.
package com.tencent.ysdk.framework.hotfix.impl;

import android.content.Context;
import android.util.Log;

public class HotfixHelper {
    private static final String TAG = "YSDK_HOTFIX";

    public static void init(Context context) {
        Log.d(TAG, "init for " + context.getPackageName() + ", no patch to load");
    }

    public static void onInitFailed() {
        Log.w(TAG, "SDK start failed after hot-fix init");
    }
}
