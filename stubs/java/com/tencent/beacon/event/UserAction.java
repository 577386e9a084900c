// Stand-in for the analytics SDK's event entry: it logs each event it accepts and keeps the last
// few it logged (getEvents), and derives its device id (QIMEI) from the device's build.
package com.tencent.beacon.event;

import android.os.Build;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserAction {
    private static final String TAG = "UserAction";
    private static final int KEPT = 20;
    private static final LinkedList<Event> events = new LinkedList<>();

    /** One logged event. appKey is the tunnel's key, or null for the default channel. */
    public static final class Event {
        public final String appKey;
        public final String name;
        public final boolean isSuccess;
        public final Map<String, Object> params;

        Event(String appKey, String name, boolean isSuccess, Map params) {
            this.appKey = appKey;
            this.name = name;
            this.isSuccess = isSuccess;
            this.params = params == null ? new HashMap<>() : new HashMap<String, Object>(params);
        }
    }

    public static String getQIMEI() {
        String device = Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|" + Build.HARDWARE;
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** Logs the event; an event without a name is refused (false). */
    public static boolean onUserAction(String eventName, boolean isSuccess, long elapse, long size,
                                       Map params, boolean isRealTime) {
        return log(null, eventName, isSuccess, elapse, size, params, isRealTime);
    }

    public static boolean onUserActionToTunnel(String appKey, String eventName, boolean isSuccess,
                                               long elapse, long size, Map params,
                                               boolean isRealTime, boolean isImmediately) {
        return log(appKey, eventName, isSuccess, elapse, size, params, isRealTime || isImmediately);
    }

    /** The last events logged, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    private static synchronized boolean log(String appKey, String eventName, boolean isSuccess,
                                            long elapse, long size, Map params, boolean isRealTime) {
        if (eventName == null || eventName.isEmpty()) {
            return false;
        }
        Log.i(TAG, (appKey == null ? "" : appKey + ":") + eventName + " success=" + isSuccess
                + " elapse=" + elapse + " size=" + size + " realTime=" + isRealTime + " " + params);
        events.add(new Event(appKey, eventName, isSuccess, params));
        if (events.size() > KEPT) {
            events.removeFirst();
        }
        return true;
    }
}
