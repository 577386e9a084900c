package com.tencent.msdk.dns.core.config;

/**
 * The HTTP DNS settings DnsConfig reads and writes. The defaults let initSimple resolve over HTTP
 * DNS: key and id "1" (so the second server, as DnsConfig's dnspod flag starts false) and a one
 * second timeout.
 */
final class ConfigValues {
    /**
     * The fields are volatile, so a value written on one thread is seen by reads on any other,
     * without a lock.
     */
    static volatile String appId = "";
    /** The key of the request and answer cipher, also the URL's id parameter. */
    static volatile String encryptKey = "1";
    static volatile int timeout = 1000;
    static volatile String remoteUrl = "";
    private static volatile String dnsServer = "msdkdns";

    /**
     * dnsServer changes only through this setter.
     */
    static void setDnsServer(String dnsServer) {
        ConfigValues.dnsServer = dnsServer;
    }

    static String getDnsServer() {
        return dnsServer;
    }
}
