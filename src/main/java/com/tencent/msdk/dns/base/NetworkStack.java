package com.tencent.msdk.dns.base;

import com.tencent.msdk.dns.base.jni.NativeDns;

public final class NetworkStack {
    /**
     * The address families the device can reach: 1 IPv4, 2 IPv6, 3 both, 0 none (or unknown).
     */
    public static int get() {
        // The native value is returned as it is, with no mapping.
        return NativeDns.getNetworkStack();
    }
}
