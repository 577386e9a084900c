package com.tencent.msdk.dns;

import android.content.Context;

import com.tencent.msdk.dns.core.DnsFacade;

/**
 * The HTTP DNS entry for the SDK's request layer.
 */
public final class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    private MSDKDnsResolver() {
    }

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, boolean debug, int timeoutMs) {
        // The arguments are passed on as they are; timeoutMs is in milliseconds.
        DnsFacade.initSimple(context, appKey, debug, timeoutMs);
    }

    /**
     * The queries carry no user id, so the open id is not used.
     */
    public void WGSetDnsOpenId(String openId) {
    }

    /**
     * @return "v4;v6", "0" standing for no address of that family
     */
    public String getAddrByName(String domain) {
        // Index 0 holds the IPv4 answer and index 1 the IPv6 answer.
        final String[] ips = DnsFacade.resolve(domain);
        return ips[0] + ";" + ips[1];
    }
}
