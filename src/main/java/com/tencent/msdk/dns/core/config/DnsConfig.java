/*
 * Static access point for the resolver settings. Setters trim and store non-empty strings and
 * positive timeouts into ConfigValues, and ignore other input so earlier values stay. Getters read
 * those values back. The encryption key also sets the dnspod flag, which chooses the URL template
 * UrlBuilder fills, so setEncryptKey must run before buildIpv4Url or buildIpv6Url for URLs to
 * match the key. The channel comes from whatever provider is registered in RemoteConfigHolder, and
 * the time each fetch takes is logged.
 */
package com.tencent.msdk.dns.core.config;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.msdk.dns.base.log.DnsLog;

/**
 * 类简介：域名解析MSDKDns存储类。用于存储域名解析模块的配置信息，外部可以通过方法
 * 进行获取。
 */
public final class DnsConfig {

    /**
     * Set only by setEncryptKey and false until a non-empty key arrives, so URLs built before that
     * use the non-dnspod template.
     */
    private static boolean dnspod;

    /**
     * 方法简介：设置appId
     *
     * @param appId appId
     */
    public static void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            // Null or empty input is ignored and the previous appId stays; whitespace-only input
            // passes the check and is stored trimmed.
            ConfigValues.appId = appId.trim();
        }
    }

    /**
     * 方法简介：获取appId
     *
     * @return appId
     */
    public static String getAppId() {
        return ConfigValues.appId;
    }

    /**
     * 方法简介：设置DNS服务器配置
     *
     * @param dnsServerName 使用的dns服务器配置
     */
    public static void setDnsServer(String dnsServerName) {
        if (!TextUtils.isEmpty(dnsServerName)) {
            ConfigValues.setDnsServer(dnsServerName.trim());

        }
    }

    /**
     * 方法简介：获取DNS服务器配置
     *
     * @return dns服务器配置
     */
    public static String getDnsServer() {
        return ConfigValues.getDnsServer();
    }

    /**
     * 方法简介：设置请求加解密的密钥，同时作为请求URL中的id参数，值不为"1"时使用第一个解析服务器
     *
     * @param encryptKey 密钥
     */
    public static void setEncryptKey(String encryptKey) {
        if (!TextUtils.isEmpty(encryptKey)) {
            ConfigValues.encryptKey = encryptKey.trim();

            // Example: key "1" gives dnspod false, so UrlBuilder picks the non-dnspod template;
            // any other non-empty key, such as "abc", gives true.
            dnspod = !"1".equals(ConfigValues.encryptKey);
        }
    }

    /**
     * 方法简介：获取请求加解密的密钥（即请求URL中的id参数）
     */
    public static String getEncryptKey() {
        return ConfigValues.encryptKey;
    }

    /**
     * 方法简介：设置MSDKDns超时时长
     *
     * @param timeout 超时时长
     */
    public static void setTimeout(int timeout) {
        // Zero or negative values are ignored; HttpDnsResolver later passes the stored value to
        // URLConnection, which reads it as milliseconds for both connect and read timeouts.
        if (timeout > 0) {
            ConfigValues.timeout = timeout;
        }
    }

    /**
     * 方法简介：获取DNS解析超时时长
     *
     * @return 超时时长
     */
    public static int getTimeout() {
        return ConfigValues.timeout;
    }

    /**
     * 方法简介：设置远程配置的拉取URL
     *
     * @param remoteUrl 远程配置拉取URL
     */
    public static void setRemoteUrl(String remoteUrl) {
        if (!TextUtils.isEmpty(remoteUrl)) {
            ConfigValues.remoteUrl = remoteUrl.trim();
        }

    }

    /**
     * 方法简介：获取远程配置的拉取URL
     *
     * @return 远程配置URL
     */
    public static String getRemoteUrl() {
        return ConfigValues.remoteUrl;
    }

    /**
     * 方法简介：设置httpdns模块的远程配置提供器。
     *
     * @param provider 远程配置提供器
     */
    public static void setRemoteConfigProvider(IRemoteConfigProvider provider) {
        // Replaces any earlier provider; passing null makes fetchChannel keep returning its last
        // cached channel.
        RemoteConfigHolder.setProvider(provider);
    }

    /**
     * 方法简介：判断dnsChannel是否为合法取值
     *
     * @param dnsChannel 需要判断的dnsChannel
     * @return 是否为0、1或2
     */
    public static boolean isValidChannel(int dnsChannel) {
        return 0 == dnsChannel || 1 == dnsChannel || 2 == dnsChannel;
    }


    /**
     * 方法简介：获取dnsChannel，并记录耗时。
     *
     * @return 从远程配置获取的dnsChannel
     */
    public static int getDnsChannel() {
        final long start = SystemClock.elapsedRealtime();
        // Each call queries the provider again, so the logged cost covers that lookup; without a
        // provider the cached channel comes back, starting at 1.
        int dnsChannel = RemoteConfigHolder.fetchChannel();
        DnsLog.d("Get dnsChannel: %d, cost %d ms", dnsChannel, SystemClock.elapsedRealtime() - start);
        return dnsChannel;
    }


    /**
     * 方法简介：拼装ipv4解析请求URL。
     *
     * @return ipv4解析请求URL，域名为空时返回空串
     */
    public static String buildIpv4Url(String domain) {
        // The resolver passes the domain here already encrypted; the dnspod flag and key are read
        // at call time, so a later setEncryptKey changes every URL built after it.
        return TextUtils.isEmpty(domain) ?
                "" :
                UrlBuilder.buildUrl(dnspod, domain, ConfigValues.encryptKey);
    }

    /**
     * 方法简介：拼装ipv6解析请求URL。
     *
     * @return ipv6解析请求URL，域名为空时返回空串
     */
    public static String buildIpv6Url(String domain) {
        return TextUtils.isEmpty(domain) ?
                "" :
                UrlBuilder.buildIpv6AddrUrl(dnspod, domain, ConfigValues.encryptKey);
    }

    /**
     * 方法简介：判断是否使用dnspod解析服务器（密钥不为"1"时）
     *
     * @return 是否使用dnspod解析服务器
     */
    public static boolean isDnspod() {
        return dnspod;
    }
}
