package com.tencent.ysdk.module.bugly;

/**
 * Asked by crash reporting for extra data and an extra message to attach to a crash report.
 */
public interface BuglyListener {
    /**
     * Whatever these return is attached to the report of that crash.
     */
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
