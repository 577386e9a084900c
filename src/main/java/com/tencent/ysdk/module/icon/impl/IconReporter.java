package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.module.stat.EventReporter;
import com.tencent.ysdk.module.stat.event.StatAction;

import java.util.Map;

public class IconReporter {
    /** Reports an icon event for the logged-in user, stamped now, in real time. */
    public static void reportEvent(String event, int failCode, String failMsg, Map params,
                                   StatAction action, String target) {
        // Stamped with wall-clock milliseconds at the moment of the call.
        EventReporter.reportLoginEventWithType(event, failCode, failMsg, params,
                System.currentTimeMillis(), true, action, target);
    }
}
