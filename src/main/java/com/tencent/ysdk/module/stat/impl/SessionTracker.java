package com.tencent.ysdk.module.stat.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The report session: one per start of the stat module. The id is kept in private preferences, so
 * the next start knows the previous session's id.
 */
public class SessionTracker {
    private static final String SP_NAME = "YSDK_STAT_SESSION";
    private static final String KEY_SESSION_ID = "session_id";
    /**
     * These stay "" and 0 until startSession runs, for example when the module starts without a
     * context.
     */
    private static String sessionId = "";
    private static String lastSessionId = "";
    private static long sessionStartTime = 0L;

    static synchronized void startSession(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Read before the new id is written, so this is the previous start's id, or "" on the
        // first start.
        lastSessionId = sp.getString(KEY_SESSION_ID, "");
        // 32 hex digits: the UUID with its four dashes removed.
        sessionId = UUID.randomUUID().toString().replace("-", "");
        sessionStartTime = System.currentTimeMillis();
        sp.edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSessionStartTime() {
        return String.valueOf(sessionStartTime);
    }

    public static String getLastSessionId() {
        return lastSessionId;
    }
}
