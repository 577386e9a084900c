/*
 * Entry point that sets configuration, listens for connectivity changes and resolves a host by
 * running a DnsQueryTask on the calling thread, then reports its outcome. init must get a non-null
 * context before resolve returns real addresses, because appContext gates both resolving and
 * reporting.
 */
package com.tencent.msdk.dns.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.msdk.dns.base.log.DnsLog;
import com.tencent.msdk.dns.base.report.ReportSender;
import com.tencent.msdk.dns.core.config.DnsConfig;
import com.tencent.msdk.dns.core.config.IRemoteConfigProvider;
import com.tencent.msdk.dns.core.stat.DnsInfoCollector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DnsFacade {
    /**
     * Set at the end of init and read by NetworkChangeReceiver; volatile so that a read on another
     * thread sees the write.
     */
    public static volatile boolean initialized = false;
    /**
     * Stays null if init got no context, which makes resolve return the fallback pair.
     */
    private static Context appContext = null;

    public static void init(final Context context,
                            String appKey,
                            String dnsKey,
                            String dnsServer,
                            boolean testEnv,
                            int timeout) {
        // Without a context no receiver is registered and appContext stays null, yet the
        // configuration below is still set and initialized still becomes true.
        if (context != null) {
            appContext = context.getApplicationContext();
            // Each init call with a context registers a further receiver.
            appContext.registerReceiver(new NetworkChangeReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        // With testEnv false the current log level is left unchanged.
        if (testEnv) {
            DnsLog.setLogLevel(Log.DEBUG);
        }

        DnsConfig.setAppId(appKey);
        DnsConfig.setEncryptKey(dnsKey);
        DnsConfig.setDnsServer(dnsServer);
        DnsConfig.setTimeout(timeout);

        initialized = true;
    }

    /**
     * Same as init with null passed for the DNS key and the DNS server.
     */
    public static void initSimple(final Context context, String appKey, boolean testEnv, int timeout) {
        init(context, appKey, null, null, testEnv, timeout);
    }

    public static void setRemoteConfigProvider(IRemoteConfigProvider configProvider) {
        DnsConfig.setRemoteConfigProvider(configProvider);
    }

    public static void setDnsKey(String key) {
        DnsConfig.setEncryptKey(key);
    }

    /**
     * Merges the collector's values into the task's report, overwriting equal keys, logs every
     * pair at debug level, then hands the map to ReportSender.
     */
    private static void reportResult(Map params) {
        if (null == appContext) return;

        Map paramsToSend = null == params ? new HashMap() : params;

        paramsToSend.putAll((new DnsInfoCollector(appContext)).collect());
        for (Iterator iter = paramsToSend.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            DnsLog.d("%s: %s", entry.getKey(), entry.getValue());
        }

        ReportSender.report(2, 3,
                "HDNSGetHostByName", paramsToSend);
    }

    /**
     * Blocks for up to the configured timeout while the task runs; returns {"0","0"} without a
     * context, for a null or empty host, or when anything thrown during resolving or reporting is
     * caught.
     */
    public static String[] resolve(String host) {
        if (null == appContext || TextUtils.isEmpty(host)) {
            return new String[]{"0", "0"};
        }

        try {
            // Trimming comes after the empty check, so a blank host reaches DnsQueryTask, which
            // keeps its "0" domain and finishes without querying.
            host = host.trim();
            DnsQueryTask task = new DnsQueryTask(DnsConfig.getDnsChannel(), host);
            task.run();
            // If reporting throws, the computed result is discarded and the fallback pair is
            // returned.
            reportResult(task.buildReport());
            return task.getResult();
        } catch (Throwable e) {
            DnsLog.w(e, "GetAddrByName failed");
        }

        return new String[]{"0", "0"};
    }

}
