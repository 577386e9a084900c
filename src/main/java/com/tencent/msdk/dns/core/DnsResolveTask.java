package com.tencent.msdk.dns.core;

import android.os.SystemClock;

import com.tencent.msdk.dns.core.resolver.http.HttpDnsResponse;
import com.tencent.msdk.dns.core.resolver.result.DnsResultBase;
import com.tencent.msdk.dns.core.stat.DnsRecord;

import java.util.concurrent.CountDownLatch;

/**
 * Runs one record's resolver, times it, caches a valid HTTP DNS answer and counts the latch down.
 */
final class DnsResolveTask implements Runnable {
    private final CountDownLatch latch;
    private final DnsRecord record;
    private final String domain;
    /** Read by the query after its wait, which may end before this task does. */
    private volatile DnsResultBase result;

    DnsResolveTask(CountDownLatch latch, DnsRecord record, String domain) {
        this.latch = latch;
        this.record = record;
        this.domain = domain;
    }

    @Override
    public void run() {
        try {
            // Returning from the try still counts the latch down, so the waiting query is not left
            // hanging.
            if (null == record) return;
            final long start = SystemClock.elapsedRealtime();
            final DnsResultBase answer = record.resolver.resolve(domain);
            // If resolve throws, timeCost stays unset and result stays null.
            record.timeCost = SystemClock.elapsedRealtime() - start;
            if (answer instanceof HttpDnsResponse) {
                // Kept only when valid, for three quarters of its TTL.
                DnsCache.putCache(domain, (HttpDnsResponse) answer);
            }
            result = answer;
        } finally {
            // The count-down is in finally, so a failing resolver still releases the waiting
            // query.
            latch.countDown();
        }
    }

    /**
     * @return the answer, or null while the resolver runs
     */
    DnsResultBase getResult() {
        return result;
    }
}
