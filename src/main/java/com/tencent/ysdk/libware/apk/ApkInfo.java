/*
 * Reads facts about the host app: its label from the package manager, its version name from the
 * Framework, and whether the package marks itself as a game.
 */
package com.tencent.ysdk.libware.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.ysdk.framework.Framework;

/**
 * The game's own package: name, version and kind.
 */
public class ApkInfo {

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            // Any failure while loading the label gives an empty name instead of an exception.
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        String versionName = Framework.getInstance().getAppVersionName();
        // A null version name from the Framework becomes "", so callers never get null.
        return versionName == null ? "" : versionName;
    }

    /**
     * "game" when the package declares itself a game, otherwise "app".
     */
    public static String getMediaType(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Either the newer category field or the older FLAG_IS_GAME flag is enough to count as a
        // game.
        boolean game = info.category == ApplicationInfo.CATEGORY_GAME
                || (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
        return game ? "game" : "app";
    }
}
