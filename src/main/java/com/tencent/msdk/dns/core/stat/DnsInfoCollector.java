/*
 * Builds the fixed app and device fields for a DNS report, from the given context's package name
 * and from android.os.Build.
 */
package com.tencent.msdk.dns.core.stat;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The app and device fields added to every DNS report.
 */
public final class DnsInfoCollector {
    private final Context context;

    public DnsInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * Builds a new map on each call with four keys, so callers may add fields without affecting
     * later reports.
     */
    public Map<String, String> collect() {
        Map<String, String> info = new HashMap<>();
        info.put("package_name", context.getPackageName());
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        return info;
    }
}
