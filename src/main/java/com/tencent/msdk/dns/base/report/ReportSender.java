package com.tencent.msdk.dns.base.report;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

public final class ReportSender {
    /**
     * Sends one event to the analytics SDK, right away. The analytics SDK has a single channel,
     * so the channel and level the caller names don't change where the event goes.
     */
    public static void report(int channel, int level, String eventName, Map params) {
        // Every event goes out with -1L and the same true flags, whatever the caller passes.
        UserAction.onUserAction(eventName, true, -1L, -1L, params, true);
    }
}
