package com.tencent.msdk.dns.base;

/**
 * Thrown when a DNS query cannot be set up.
 */
public class DnsException extends Exception {
    /**
     * A checked exception, so code that builds a DnsRecord must handle a missing resolver.
     */
    public DnsException(String message) {
        super(message);
    }
}
