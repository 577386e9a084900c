package com.tencent.msdk.dns.base;

/**
 * A zero-length array has no slots, so one instance serves every empty result.
 */
public final class DnsUtil {
    /**
     * Shared empty IP list; never written to.
     */
    public static final String[] EMPTY_IP_ARR = new String[0];
}
