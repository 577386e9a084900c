/*
 * Caches the dnsChannel read from an optional provider and falls back to 1 when the provider
 * yields a value outside 0 to 2.
 */
package com.tencent.msdk.dns.core.config;

final class RemoteConfigHolder {

    /**
     * 默认的DnsChannel值。
     */
    private static int channel = 1;

    private static IRemoteConfigProvider provider = null;


    /**
     * 方法简介：获取dnsChannel。
     *
     * @return 从远程配置获取的dnsChannel，非法时为1；未设置提供器时返回上次的值
     */
    static int fetchChannel() {
        if (null != provider) {
            // 1 is also the default argument passed to getInt.
            channel = provider.getInt("useHttpDns", 1);

            if (!DnsConfig.isValidChannel(channel)) {
                channel = 1;
            }
        }
        return channel;
    }

    static void setProvider(IRemoteConfigProvider provider) {
        RemoteConfigHolder.provider = provider;
    }
}
