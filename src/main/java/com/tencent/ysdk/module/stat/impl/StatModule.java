/*
 * Registers as the module named "stat". At init it starts a fresh report session, and it forwards
 * every event to the beacon UserAction call, turning any throw into a logged false.
 */
package com.tencent.ysdk.module.stat.impl;

import android.content.Context;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.stat.StatInterface;

import java.util.Map;

/**
 * The "stat" module: starts the report session and hands each event to the analytics SDK.
 */
public class StatModule extends Module implements StatInterface {
    private static final String TAG = "YSDK_STAT";

    public StatModule() {
        name = "stat";
    }

    @Override
    public void init() {
        // The base init runs first; the session starts only when the framework already has a
        // context, otherwise SessionTracker keeps its empty ids.
        super.init();
        Context context = Framework.getInstance().getContext();
        if (context != null) {
            SessionTracker.startSession(context);
        }
    }

    @Override
    public String getImei() {
        Context context = Framework.getInstance().getContext();
        // No context gives "" rather than null.
        return context == null ? "" : DeviceInfo.getImei(context);
    }

    @Override
    public void reportEvent(String eventCode, Map map, boolean isRealTime) {
        // A plain event counts as a success with elapse and size -1 and no extra params.
        reportEventForResult(eventCode, true, -1L, -1L, map, null, isRealTime);
    }

    /**
     * extParams are the caller's own params, which EventReporter has already merged into args, so
     * only args is sent.
     */
    @Override
    public boolean reportEventForResult(String eventCode, boolean isSuccess, long elapse, long size,
                                        Map args, Map extParams, boolean isRealTime) {
        // Throwable is caught, not just Exception, so an error thrown from the analytics SDK, a
        // missing class included, comes back as false instead of reaching the game.
        try {
            return UserAction.onUserAction(eventCode, isSuccess, elapse, size, args, isRealTime);
        } catch (Throwable e) {
            Logger.error(TAG, "report " + eventCode + " failed: " + e);
            return false;
        }
    }
}
