/*
 * Wraps the native calls for the network stack and the DNS key so that any Throwable, a failed
 * library load included, is logged and replaced by a fallback value.
 */
package com.tencent.msdk.dns.base.jni;

import com.tencent.msdk.dns.base.log.DnsLog;

public final class NativeDns {
    static {
        try {
            // A load failure is only logged, leaving each wrapper below to catch whatever its Jni
            // call throws.
            System.loadLibrary("httpdns");
        } catch (Throwable t) {
            DnsLog.w("Load httpdns so failed");
        }
    }

    public static int getNetworkStack() {
        try {
            return Jni.getNetworkStack();
        } catch (Throwable e) {
            DnsLog.w("Get network stack failed");
            return 0;
        }
    }

    public static void setDnsKey(String dnsKey) {
        try {
            Jni.setDnsKey(dnsKey);
        } catch (Throwable t) {
            DnsLog.w("Set Dns Key failed");
        }
    }

    public static String getDnsKey() {
        try {
            return Jni.getDnsKey();
        } catch (Throwable t) {
            DnsLog.w("Get Dns Key failed");
        }
        // Callers get an empty string, not null, when the key cannot be read.
        return "";
    }
}
