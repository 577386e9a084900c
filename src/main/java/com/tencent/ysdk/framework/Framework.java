/*
 * A process-wide holder of the game's activity and application context, with getters for the app's
 * ids, channel, SDK version and anti-addiction switch. Setting values come from Config on each
 * call, and Config itself reads the file through the context stored here, so they fall back to
 * defaults until init has run. Version name and code come from the package manager and are "" and
 * 0 before init or when the lookup fails.
 */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.ysdk.framework.config.Config;

/**
 * Holds the game's context and activity (set by YSDKInnerApi.onCreate) and the app's ids and
 * versions from ysdkconf.ini.
 */
public class Framework {
    private static final String SDK_VERSION = "1.6.8";
    private static final String SDK_TAG = "ysdk";
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile Framework instance;
    private Context context;
    private Activity activity;

    public static Framework getInstance() {
        if (instance == null) {
            synchronized (Framework.class) {
                if (instance == null) {
                    instance = new Framework();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // The application context is stored for asset and package lookups; the activity itself is
        // kept separately.
        this.context = activity.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Type 0, the only one asked for, is the UI thread's looper. */
    public Looper getLooper(int type) {
        return Looper.getMainLooper();
    }

    /** Debug when ysdkconf.ini points at the test server. */
    public boolean isDebug() {
        return Config.readConfig("YSDK_URL", "").contains("ysdktest");
    }

    public String getQqAppId() {
        return Config.readConfig("QQ_APP_ID", "");
    }

    public String getWxAppId() {
        return Config.readConfig("WX_APP_ID", "");
    }

    public String getOfferId() {
        // Without OFFER_ID the QQ app id is used, and when that is also missing the result is "".
        return Config.readConfig("OFFER_ID", getQqAppId());
    }

    public String getChannelId() {
        return Config.readConfig("CHANNEL_ID", "");
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getSdkTag() {
        return SDK_TAG;
    }

    public int getAntiHopeSwitch() {
        // 1 when YSDK_ANTIADDICTION_SWITCH is "true" in any letter case, otherwise 0, including
        // when the key is missing.
        return Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public long getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.getLongVersionCode();
    }

    private PackageInfo getPackageInfo() {
        try {
            // Before init the context is null, so this call throws; the catch turns that into
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
