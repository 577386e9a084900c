package com.tencent.ysdk.module.sandbox;

import android.content.Context;

import com.tencent.ysdk.framework.Framework;

/**
 * Tells whether the game runs inside a sandbox app, which keeps the game's data under its own
 * directory rather than under the game's package.
 */
public class SandboxUtils {

    public static boolean isSandbox() {
        Context context = Framework.getInstance().getContext();
        if (context == null) {
            return false;
        }
        try {
            String dataDir = context.getApplicationInfo().dataDir;
            // A data directory that does not contain the game's package name is taken as a sandbox
            // host's.
            return dataDir != null && !dataDir.contains(context.getPackageName());
        } catch (Throwable e) {
            return false;
        }
    }
}
