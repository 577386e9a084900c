package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.Framework;

/**
 * Small values kept across launches in the app's preferences; a stored int comes back as an
 * Integer and a missing key as null.
 */
public class MsgBoxStore {
    private static final String PREFS_NAME = "YSDK_MSGBOX_STORE";

    private static SharedPreferences prefs() {
        return Framework.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This reads the whole preference map, so the value comes back as whatever type was stored:
     * Integer, String or null.
     */
    public static Object get(String key) {
        return prefs().getAll().get(key);
    }

    public static void put(String key, int value) {
        // apply() writes to disk in the background, but a get right after already sees the new
        // value.
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
