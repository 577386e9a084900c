package app.crypto;

import org.json.JSONException;
import org.json.JSONObject;

/** Checks the cloud config, a JSON object. */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /** Tells whether the text is a JSON object (null is not). */
    public boolean parse(String json) {
        if (json == null) {
            return false;
        }
        try {
            // The object is built only to check the text and is then dropped. Arrays and bare
            // values throw here, so they give false.
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
