/*
 * Keeps HTTP DNS answers per host in two concurrent maps, one for IPv4 and one for IPv6. putCache
 * stores a valid answer and schedules a CacheExpiryTask on ExecutorHolder.scheduler, which later
 * removes that answer and drops itself from the tracking list. clearCache empties both maps at
 * once and posts the cancelling of every tracked task to the same scheduler.
 */
package com.tencent.msdk.dns.core;

import android.text.TextUtils;

import com.tencent.msdk.dns.base.executor.ExecutorHolder;
import com.tencent.msdk.dns.base.log.DnsLog;
import com.tencent.msdk.dns.core.resolver.http.HttpDnsResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DnsCache {

    /**
     * Host to HttpDnsResponse; the maps use raw types, so each read casts.
     */
    private static final Map inet4Cache = new ConcurrentHashMap();

    private static final Map inet6Cache = new ConcurrentHashMap();

    /**
     * Pending expiry tasks kept so clearCache can cancel them; this ArrayList is only changed
     * inside runnables handed to ExecutorHolder.scheduler.
     */
    final static List expiryTasks = new ArrayList();

    /**
     * Returns null when the host has no IPv4 entry.
     */
    public static HttpDnsResponse getFromCache(String host) {
        return (HttpDnsResponse) inet4Cache.get(host);
    }

    public static HttpDnsResponse getInet6Cache(String host) {
        return (HttpDnsResponse) inet6Cache.get(host);
    }

    public static void clearCache() {
        DnsLog.d("Cache clean.");
        inet4Cache.clear();
        inet6Cache.clear();

        // Cancelling runs later on the scheduler, after the maps are already empty; a task that
        // still runs only removes an entry still mapped to its own response.
        ExecutorHolder.scheduler.execute(new Runnable() {
            @Override
            public void run() {
                for (Iterator iter = expiryTasks.iterator(); iter.hasNext(); ) {
                    ExecutorHolder.scheduler.cancel((CacheExpiryTask) iter.next());
                }
                expiryTasks.clear();
            }
        });
    }

    // Entries expire after three quarters of their TTL (seconds), in milliseconds
    private static long toExpiryMillis(long ttl) {
        // For a TTL of 600 the entry goes after 450000 ms; the cast drops any fraction, and a TTL
        // of 1 gives 750 ms.
        return (long) (0.75 * ttl * 1000.0);
    }

    /**
     * Returns false and stores nothing when the host is empty or the response fails
     * HttpDnsResponse.isValid; otherwise stores it, schedules its expiry and returns true.
     */
    public static boolean putCache(String host,
                                   HttpDnsResponse response) {
        boolean result = false;
        if (!TextUtils.isEmpty(host) && HttpDnsResponse.isValid(response)) {
            final CacheExpiryTask task;
            // isIpv6() decides the map; each response goes into only one of them.
            if (response.isIpv6()) {
                DnsLog.d("Cache for %s(Inet6).", host);
                inet6Cache.put(host, response);
                task = new CacheExpiryTask(host, response, true);
            } else {
                DnsLog.d("Cache for %s.", host);
                inet4Cache.put(host, response);
                task = new CacheExpiryTask(host, response);
            }
            // Track the task so that clearCache() can cancel it
            ExecutorHolder.scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    expiryTasks.add(task);
                }
            });
            // Each put schedules its own expiry task, which removes only the answer it was put with.
            ExecutorHolder.scheduler.schedule(task, toExpiryMillis(response.getTtl()));
            result = true;
        }

        return result;
    }

    /**
     * Expires one cached answer; inet6 picks the same map putCache stored it in.
     */
    static class CacheExpiryTask implements Runnable {
        private final String host;
        private final HttpDnsResponse response;
        private final boolean inet6;

        public CacheExpiryTask(String host, HttpDnsResponse response) {
            this(host, response, false);
        }

        public CacheExpiryTask(String host, HttpDnsResponse response, boolean inet6) {
            this.host = host;
            this.response = response;
            this.inet6 = inet6;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(host)) {
                if (inet6) {
                    DnsLog.d("Remove cache of %s(Inet6) which is expired.", host);
                    inet6Cache.remove(host, response);
                } else {
                    DnsLog.d("Remove cache of %s which is expired.", host);
                    inet4Cache.remove(host, response);
                }
            }
            // The task leaves the tracking list whether or not an entry was removed.
            expiryTasks.remove(this);
        }
    }

}
