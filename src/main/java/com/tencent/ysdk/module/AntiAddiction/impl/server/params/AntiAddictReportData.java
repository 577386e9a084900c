package com.tencent.ysdk.module.AntiAddiction.impl.server.params;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * A report that a rule was carried out; execTime in seconds.
 */
public class AntiAddictReportData {
    public String ruleName;
    public String instrTraceId;
    /**
     * Seconds, e.g. 90 for a minute and a half.
     */
    public int execTime;
    public ePlatform platform;
    public String openId;
}
