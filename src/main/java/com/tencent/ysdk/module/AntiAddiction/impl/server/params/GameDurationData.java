package com.tencent.ysdk.module.AntiAddiction.impl.server.params;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * A play-time report: factType 11 start, 12 periodic, 13 end; duration in seconds.
 */
public class GameDurationData {
    public String context;
    public int factType;
    /**
     * Seconds, e.g. 300 for five minutes of play.
     */
    public int duration;
    public int visitorSwitch;
    public ePlatform platform;
    public String openId;
}
