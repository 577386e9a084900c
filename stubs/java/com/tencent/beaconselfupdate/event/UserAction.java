// Stand-in for the analytics SDK's self-update copy: it logs each event instead of sending it,
// and getQIMEI derives an id from the device's build fields.
package com.tencent.beaconselfupdate.event;

import android.os.Build;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class UserAction {
    private static final String TAG = "UserAction";

    public static String getQIMEI() {
        return UUID.nameUUIDFromBytes((Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT)
                .getBytes()).toString().replace("-", "");
    }

    public static boolean onUserAction(String eventName, boolean success, long elapse, long size,
                                       Map<String, String> params, boolean immediately) {
        Log.i(TAG, eventName + " success=" + success + " elapse=" + elapse + " size=" + size
                + " immediately=" + immediately + " params=" + params);
        return true;
    }
}
