/*
 * The contract StatModule implements: an IMEI lookup and two ways to send an event, one of them
 * returning whether the send was accepted.
 */
package com.tencent.ysdk.module.stat;

import java.util.Map;

/**
 * What StatApi asks of the "stat" module.
 */
public interface StatInterface {
    String getImei();

    void reportEvent(String eventCode, Map map, boolean isRealTime);

    boolean reportEventForResult(String eventCode, boolean isSuccess, long elapse, long size,
                                 Map args, Map extParams, boolean isRealTime);
}
