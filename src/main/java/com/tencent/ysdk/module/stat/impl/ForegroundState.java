package com.tencent.ysdk.module.stat.impl;

/**
 * Whether the game's activity is in the foreground; YSDKInnerApi's onResume and onPause set it.
 */
public class ForegroundState {
    /**
     * volatile so that a read on any thread sees the latest onResume or onPause.
     */
    private static volatile boolean foreground = false;

    public static boolean isForeground() {
        return foreground;
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }
}
