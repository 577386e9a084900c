package com.tencent.ysdk.libware.apk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.ysdk.framework.Framework;

/**
 * Looks up the app store app on the device.
 */
public class YybInstallUtil {
    private static final String YYB_PACKAGE_NAME = "com.tencent.android.qqdownloader";

    /**
     * The store app's package info, or null when it is not installed (or there is no context yet).
     */
    public static PackageInfo getPackageInfo() {
        Context context = Framework.getInstance().getContext();
        if (context == null) {
            return null;
        }
        // Flags 0 asks for basic package info only. A missing package throws
        // NameNotFoundException, which is caught and returned as null.
        try {
            return context.getPackageManager().getPackageInfo(YYB_PACKAGE_NAME, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
