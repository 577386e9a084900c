/*
 * Resolves one domain by combining a local DNS lookup with HTTP DNS lookups for IPv4 and IPv6 as
 * the network stack requires. run first serves every needed family from DnsCache when it can;
 * otherwise it starts the lookups on ExecutorHolder.worker, waits on a latch up to the configured
 * timeout and merges the valid answers through ResultFactory. buildReport and getResult read the
 * state run leaves behind and give empty or fallback values until it has finished.
 */
package com.tencent.msdk.dns.core;

import android.text.TextUtils;

import com.tencent.msdk.dns.base.DnsException;
import com.tencent.msdk.dns.base.NetworkStack;
import com.tencent.msdk.dns.base.executor.ExecutorHolder;
import com.tencent.msdk.dns.base.log.DnsLog;
import com.tencent.msdk.dns.core.config.DnsConfig;
import com.tencent.msdk.dns.core.resolver.http.HttpDnsResolver;
import com.tencent.msdk.dns.core.resolver.http.HttpDnsResponse;
import com.tencent.msdk.dns.core.resolver.local.LdnsResponse;
import com.tencent.msdk.dns.core.resolver.local.LocalDnsResolver;
import com.tencent.msdk.dns.core.resolver.result.DnsResult;
import com.tencent.msdk.dns.core.resolver.result.ResultFactory;
import com.tencent.msdk.dns.core.stat.DnsRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DnsQueryTask implements Runnable {
    /**
     * Only modes 1 and 2 start HTTP lookups; the value is also reported as useHttpDns.
     */
    private final int httpDnsMode;
    /**
     * Stays "0" when the constructor gets an empty domain, which makes run finish at once.
     */
    private String domain = "0";
    /**
     * Read once at construction: bit 1 asks for IPv4, bit 2 for IPv6, and 0 makes run do nothing.
     */
    private int netStack = NetworkStack.get();
    private LdnsResponse ldnsInfo = LdnsResponse.empty();
    /**
     * Timing records per lookup; each stays null when its lookup is not started and is then
     * reported as taking 0.
     */
    private DnsRecord ldnsRecord;
    private DnsRecord hdnsRecord;
    private DnsRecord hdns4aRecord;

    private HttpDnsResponse hdnsResult = HttpDnsResponse.empty();
    private HttpDnsResponse hdns4aResult = HttpDnsResponse.empty();
    private DnsResult dnsResult = DnsResult.empty();
    /**
     * Set on each normal return from run.
     */
    private boolean finished = false;
    private boolean cacheHit = false;
    private boolean cacheHit6 = false;

    public DnsQueryTask(int httpDnsMode, String domain) {
        this.httpDnsMode = httpDnsMode;
        if (!TextUtils.isEmpty(domain)) this.domain = domain;
    }

    /**
     * Returns true when IPv4 is not needed or a cached IPv4 answer exists, which is then held in
     * hdnsResult and flagged as a hit.
     */
    private boolean checkCache(boolean needIpv4) {
        boolean useCache = !needIpv4;
        if (needIpv4) {
            hdnsResult = DnsCache.getFromCache(domain);
            if (useCache = (null != hdnsResult)) {
                DnsLog.d("HttpDns cache hit.");
                cacheHit = true;
            }
        }

        return useCache;
    }

    /**
     * The IPv6 counterpart of checkCache, filling hdns4aResult and cacheHit6.
     */
    private boolean checkCache6(boolean needIpv6) {
        boolean useCache6 = !needIpv6;
        if (needIpv6) {
            hdns4aResult = DnsCache.getInet6Cache(domain);
            if (useCache6 = (null != hdns4aResult)) {
                DnsLog.d("HttpDns cache for Inet6 hit.");
                cacheHit6 = true;
            }
        }

        return useCache6;
    }

    private String ldnsAddress() {
        return "0".equals(ldnsInfo.getInet4Ips()) && "0".equals(ldnsInfo.getInet6Ips()) ?
                "" : ldnsInfo.getInet4Ips() + "," + ldnsInfo.getInet6Ips();
    }

    /**
     * Empty before run finishes; otherwise every value is a string, error codes are 0 for a valid
     * answer and -1 otherwise, and lookups not started report 0 ms.
     */
    public Map buildReport() {
        Map params = new HashMap(24);

        if (!finished) return params;

        params.put("dns_ips", dnsResult.inet4.ips);
        params.put("dns_4a_ips", dnsResult.inet6.ips);
        params.put("channel", "http");
        params.put("domain", domain);
        params.put("net_stack", String.valueOf(netStack));

        params.put("ldns_ip", ldnsAddress());
        params.put("ldns_time", String.valueOf(null != ldnsRecord ? ldnsRecord.timeCost : 0));

        params.put("isCache", String.valueOf(cacheHit));
        params.put("hdns_a_err_code", String.valueOf(HttpDnsResponse.isValid(hdnsResult) ? 0 : -1));
        params.put("hdns_a_err_msg", "");
        params.put("hdns_ip", hdnsResult.getIpList());
        params.put("ttl", String.valueOf(hdnsResult.getTtl()));
        params.put("clientIP", hdnsResult.getClientIp());
        params.put("hdns_time", String.valueOf(null != hdnsRecord ? hdnsRecord.timeCost : 0));
        params.put("hdns_a_retry", "0");


        params.put("hdns_4a_cache_hit", String.valueOf(cacheHit6));
        params.put("hdns_4a_err_code", String.valueOf(
                HttpDnsResponse.isValid(hdns4aResult) ? 0 : -1));
        params.put("hdns_4a_err_msg", "");
        params.put("hdns_4a_ips", hdns4aResult.getIpList());
        params.put("hdns_4a_ttl", String.valueOf(hdns4aResult.getTtl()));
        params.put("hdns_4a_client_ip", hdns4aResult.getClientIp());
        params.put("hdns_4a_time_ms", String.valueOf(
                null != hdns4aRecord ? hdns4aRecord.timeCost : 0));
        params.put("hdns_4a_retry", "0");

        params.put("useHttpDns", String.valueOf(httpDnsMode));
        return params;
    }

    /**
     * Before run finishes this is the fallback pair, afterwards the merged addresses from
     * ResultFactory.
     */
    public String[] getResult() {
        return !finished ? new String[]{"0", "0"} : dnsResult.toIpArray();
    }

    @Override
    public void run() {
        // An empty domain or a stack of 0 ends with the empty DnsResult.
        if ("0".equals(domain) || 0 == netStack) {
            finished = true;
            return;
        }

        // E.g. a stack of 3 needs both families, 1 only IPv4, 2 only IPv6.
        final boolean needIpv4 = 1 == (netStack & 1);
        final boolean needIpv6 = 2 == (netStack & 2);
        boolean useCache = checkCache(needIpv4);
        boolean useCache6 = checkCache6(needIpv6);
        DnsLog.d("%suseCache: %b", "[Test]", useCache && useCache6);
        // The network is skipped only when every needed family came from the cache; a family not
        // needed counts as served.
        if (useCache && useCache6) {
            dnsResult = ResultFactory.create(netStack, ldnsInfo, hdnsResult, hdns4aResult);
            finished = true;
            return;
        }

        // A DnsException while building a resolver ends this block and leaves the records not yet
        // built null; HTTP lookups whose record is null are not started below.
        try {
            ldnsRecord = new DnsRecord(new LocalDnsResolver());
            if (1 == httpDnsMode ||
                    2 == httpDnsMode) {
                if (needIpv4 && !useCache) {
                    hdnsRecord = new DnsRecord(new HttpDnsResolver());
                }

                if (needIpv6 && !useCache6) {
                    hdns4aRecord = new DnsRecord(new HttpDnsResolver(true));
                }
            }
        } catch (DnsException e) {
        }

        hdnsResult = HttpDnsResponse.empty();
        hdns4aResult = HttpDnsResponse.empty();
        CountDownLatch latch;
        // The count equals the number of tasks started below, each given the latch: the local
        // lookup plus one per HTTP record, so 1 to 3.
        if (null != hdnsRecord && null != hdns4aRecord) {
            latch = new CountDownLatch(3);
        } else if (null == hdnsRecord && null == hdns4aRecord) {
            latch = new CountDownLatch(1);
        } else {
            latch = new CountDownLatch(2);
        }
        DnsResolveTask ldnsTask = new DnsResolveTask(latch, ldnsRecord, this.domain);
        ExecutorHolder.worker.execute(ldnsTask);
        DnsResolveTask hdnsTask = null;
        if (null != hdnsRecord) {
            hdnsTask = new DnsResolveTask(latch, hdnsRecord, this.domain);
            ExecutorHolder.worker.execute(hdnsTask);
        }

        DnsResolveTask hdnsTask6 = null;
        if (null != hdns4aRecord) {
            hdnsTask6 = new DnsResolveTask(latch, hdns4aRecord, this.domain);
            ExecutorHolder.worker.execute(hdnsTask6);
        }

        boolean isTimeout = false;
        try {
            // An interrupt ends the wait without counting as a timeout; either way the results are
            // read below without further waiting.
            isTimeout = !latch.await(DnsConfig.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }

        if (isTimeout) {
            // On timeout every started lookup is recorded as taking the full timeout.
            ldnsRecord.timeCost = DnsConfig.getTimeout();
            if (null != hdnsRecord) hdnsRecord.timeCost = DnsConfig.getTimeout();
            if (null != hdns4aRecord) hdns4aRecord.timeCost = DnsConfig.getTimeout();
        }

        LdnsResponse ldnsResult = (LdnsResponse) ldnsTask.getResult();
        // A null local result keeps the empty LdnsResponse.
        if (null != ldnsResult) {
            ldnsInfo = ldnsResult;
        }

        if (null != hdnsTask) {
            HttpDnsResponse result = (HttpDnsResponse) hdnsTask.getResult();
            // An HTTP answer is used only if valid and of the expected family; otherwise the empty
            // response stays.
            if (HttpDnsResponse.isValid(result) && result.isIpv4()) {
                hdnsResult = result;
            }
        }


        if (null != hdnsTask6) {
            HttpDnsResponse result6 = (HttpDnsResponse) hdnsTask6.getResult();
            if (HttpDnsResponse.isValid(result6) && result6.isIpv6()) {
                hdns4aResult = result6;
            }
        }

        // The merge gets the stack, the local answer and both HTTP answers, empty ones included.
        dnsResult = ResultFactory.create(netStack, ldnsInfo, hdnsResult, hdns4aResult);
        finished = true;
    }
}
