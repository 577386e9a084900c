package com.tencent.msdk.dns.core.stat;

import com.tencent.msdk.dns.base.DnsException;
import com.tencent.msdk.dns.core.resolver.DnsResolver;

/**
 * One resolver of a query and the time it took (ms), for the report.
 */
public final class DnsRecord {
    public final DnsResolver resolver;
    /**
     * Written by the worker task and read on the querying thread after its wait, hence volatile.
     * It stays 0 if the resolver throws.
     */
    public volatile long timeCost = 0;

    public DnsRecord(DnsResolver resolver) throws DnsException {
        if (null == resolver) throw new DnsException("No resolver");
        this.resolver = resolver;
    }
}
