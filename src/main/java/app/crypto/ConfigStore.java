package app.crypto;

import org.json.JSONException;
import org.json.JSONObject;

/** Holds the cloud config, a JSON object. */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private JSONObject config;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /** Keeps the text if it is a JSON object; otherwise (null included) keeps the old one and returns false. */
    public synchronized boolean parse(String json) {
        if (json == null) {
            return false;
        }
        try {
            config = new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
