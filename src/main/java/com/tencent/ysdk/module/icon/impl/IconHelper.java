package com.tencent.ysdk.module.icon.impl;

import android.text.TextUtils;

import com.tencent.ysdk.module.msgbox.impl.MsgBoxStore;

public class IconHelper {
    public static final String TAG = "YSDK_ICON";
    private static final String RED_POINT_KEY = "YSDK_ICON_RED_POINT_";

    /**
     * A red point is new while its id has not been seen with this last_ts; an entry without an id
     * has no red point.
     */
    public static boolean isRedPointNew(String id, String lastTs) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Seen state is kept in MsgBoxStore, one key per id.
        Object seen = MsgBoxStore.get(RED_POINT_KEY + id);
        // String.valueOf stores and compares a null last_ts as "null", so it can still be marked
        // seen. A new last_ts makes the point new again.
        return !String.valueOf(lastTs).equals(seen);
    }

    static void markRedPointSeen(String id, String lastTs) {
        if (!TextUtils.isEmpty(id)) {
            MsgBoxStore.put(RED_POINT_KEY + id, String.valueOf(lastTs));
        }
    }
}
