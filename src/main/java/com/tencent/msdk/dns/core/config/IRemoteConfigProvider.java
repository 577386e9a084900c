package com.tencent.msdk.dns.core.config;

/**
 * Supplies remote config values, e.g. "useHttpDns": 0 local DNS only, 1 or 2 HTTP and local DNS.
 */
public interface IRemoteConfigProvider {
    /**
     * The caller passes the value to use when the provider has none for the key.
     */
    int getInt(String key, int defaultValue);
}
