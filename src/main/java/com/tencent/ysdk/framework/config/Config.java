/*
 * Parses ysdkconf.ini from the app's assets into a key-value map on first use and answers typed
 * lookups from it, returning the caller's default for missing or empty values.
 */
package com.tencent.ysdk.framework.config;

import android.content.Context;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.libware.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings, read once from the asset ysdkconf.ini: KEY=VALUE lines, ';' starts a comment.
 */
public class Config {
    private static final String CONFIG_FILE = "ysdkconf.ini";
    private static Map<String, String> values;

    private static synchronized Map<String, String> load() {
        if (values != null) {
            return values;
        }
        Map<String, String> map = new HashMap<>();
        Context context = Framework.getInstance().getContext();
        // With no context yet the empty map is returned but not cached, so a call after
        // Framework.init still reads the file.
        if (context == null) {
            return map;
        }
        try (InputStream is = context.getAssets().open(CONFIG_FILE);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                // Skips lines with no '=' or with '=' first, meaning an empty key; a later line
                // with the same key overwrites an earlier one.
                if (line.startsWith(";") || eq <= 0) {
                    continue;
                }
                // Only the first '=' splits, so "URL=a=b" gives key URL and value "a=b".
                map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (Exception e) {
            Logger.warn("YSDK_CONFIG", "read " + CONFIG_FILE + " failed: " + e);
        }
        // This is reached after a read error too, so a missing or broken file is cached as
        // whatever was parsed and is never retried.
        values = map;
        return values;
    }

    public static String readConfig(String key, String defaultValue) {
        String value = load().get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public static int readConfig(String key, int defaultValue) {
        try {
            // Non-numeric values such as "abc" or "1.5" fall back to the default.
            return Integer.parseInt(readConfig(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean isSwitchEnabled(String key, boolean defaultValue) {
        return Boolean.parseBoolean(readConfig(key, String.valueOf(defaultValue)));
    }
}
