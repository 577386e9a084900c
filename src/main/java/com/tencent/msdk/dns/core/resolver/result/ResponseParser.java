package com.tencent.msdk.dns.core.resolver.result;

import com.tencent.msdk.dns.core.resolver.http.HttpDnsResponse;
import com.tencent.msdk.dns.core.resolver.local.LdnsResponse;

import java.net.InetAddress;

public final class ResponseParser {

    public static LdnsResponse parseLocalResponse(InetAddress[] inets) {
        // The text form of each address, in the given order. A null array throws.
        final String[] ips = new String[inets.length];
        for (int i = 0; i < inets.length; i++) {
            ips[i] = inets[i].getHostAddress();
        }
        return new LdnsResponse(ips);
    }

    /**
     * Parses a decrypted HTTP DNS answer, "ip;ip;...,ttl|clientIp" (both servers answer alike),
     * e.g. "1.2.3.4;1.2.3.5,600|5.6.7.8". "|clientIp", or ",ttl|clientIp", may be left out.
     *
     * @throws NumberFormatException when the ttl is not a number
     */
    public static HttpDnsResponse parseHttpResponse(String text, boolean isDnspod) {
        final String[] parts = text.trim().split("[,|]");
        // A missing ttl becomes 0, and a missing client IP becomes null.
        return new HttpDnsResponse(parts[0].split(";"),
                1 < parts.length ? Long.parseLong(parts[1].trim()) : 0,
                2 < parts.length ? parts[2].trim() : null);
    }
}
