/*
 * Splits one local DNS answer by address family, using IpValidator's text checks. Each getter
 * returns "0" when no address of that family is present.
 */
package com.tencent.msdk.dns.core.resolver.local;

import com.tencent.msdk.dns.base.util.IpValidator;
import com.tencent.msdk.dns.core.resolver.result.DnsResultBase;

/**
 * The local DNS answer, IPv4 and IPv6 addresses together.
 */
public final class LdnsResponse extends DnsResultBase {
    /**
     * Shared empty answer: its address array is empty, so every getter returns "0".
     */
    private static final LdnsResponse EMPTY = new LdnsResponse(null);

    public LdnsResponse(String[] ipArr) {
        super(ipArr);
    }

    public static LdnsResponse empty() {
        return EMPTY;
    }

    /** The IPv4 addresses joined with ",", or "0". */
    public String getInet4Ips() {
        return pick(false, true);
    }

    public String getInet6Ips() {
        return pick(true, true);
    }

    /** The first IPv4 address, or "0". */
    public String getIpv4() {
        return pick(false, false);
    }

    public String getIpv6() {
        return pick(true, false);
    }

    private String pick(boolean inet6, boolean all) {
        final StringBuilder ips = new StringBuilder();
        for (String ip : ipArr) {
            if (inet6 ? IpValidator.isIpv6(ip) : IpValidator.isIpv4(ip)) {
                if (!all) return ip;
                if (0 < ips.length()) ips.append(',');
                ips.append(ip);
            }
        }
        return 0 == ips.length() ? "0" : ips.toString();
    }
}
