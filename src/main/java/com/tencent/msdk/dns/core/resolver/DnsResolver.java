package com.tencent.msdk.dns.core.resolver;

import com.tencent.msdk.dns.core.resolver.result.DnsResultBase;

/**
 * DnsResolveTask times each call and caches HTTP DNS answers.
 */
public interface DnsResolver {
    /**
     * @return the answer; an empty result when the domain can't be resolved
     */
    DnsResultBase resolve(String domain);
}
