package app.crypto;

import java.util.HashMap;

import org.json.JSONObject;

public final class ReportSender {
    public enum SendMode {
        ReportNow
    }

    /** Logs the fields and sends them as one JSON event through ReportTask, right away. */
    public static void send(ReportType type, SendMode mode, HashMap data) {
        // mode is never read, so every mode sends at once.
        Logger.debugMap(type.name(), data);
        // Each map entry becomes one field of the JSON event.
        new ReportTask().execute(type.name(), new JSONObject(data).toString());
    }
}
