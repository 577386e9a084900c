// Stand-in for the host framework's configuration (com.quicksdk.utility.AppConfig): the debug mode
// and the channel's config values (e.g. "channel_rate", "channel_qq_appid"), set by the game or a
// test; a value never set is null.
package com.quicksdk.utility;

import java.util.HashMap;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final HashMap<String, String> values = new HashMap<String, String>();
    private boolean debugMode;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getConfigValue(String key) {
        return values.get(key);
    }

    public void setConfigValue(String key, String value) {
        values.put(key, value);
    }
}
