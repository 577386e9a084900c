/*
 * Fills one of four fixed query templates with the domain, two constant "1" values and the id. The
 * dnspod flag picks the host, and the method picks the IPv4 or aaaa form.
 */
package com.tencent.msdk.dns.core.config;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 类简介：根据当前SDK封装的规则，动态生成MSDKDns的解析URL，作为HTTP请求直接可用URL。
 */
final class UrlBuilder {
    private final static String MSDK_DNS_DNSPOD_URL = "http://119.29.29.29/d?dn=%s&clientip=%s&ttl=%s&id=%s";
    private final static String MSDK_DNS_DNSPOD_URL_IPV6_ADDR = "http://119.29.29.29/d?dn=%s&clientip=%s&ttl=%s&id=%s&type=aaaa";
    private final static String MSDK_DNS_QQ_COM_URL = "http://182.254.116.117/d?dn=%s&clientip=%s&ttl=%s&id=%s";
    private final static String MSDK_DNS_QQ_COM_URL_IPV6_ADDR = "http://182.254.116.117/d?dn=%s&clientip=%s&ttl=%s&id=%s&type=aaaa";
    private final static String CLIENT_IP_REQUIRED = "1";
    private final static String TTL_REQUIRED = "1";

    static String buildUrl(boolean buildWithDnspod, String domain, String id) {
        // A null or empty domain or id yields an empty string instead of a partial URL. Example:
        // buildUrl(true, "d1", "k") fills dn=d1&clientip=1&ttl=1&id=k into the dnspod template.
        return TextUtils.isEmpty(domain) || TextUtils.isEmpty(id) ?
                "" :
                String.format(Locale.US, buildWithDnspod ? MSDK_DNS_DNSPOD_URL : MSDK_DNS_QQ_COM_URL,
                        domain, CLIENT_IP_REQUIRED, TTL_REQUIRED, id);
    }

    static String buildIpv6AddrUrl(boolean buildWithDnspod, String domain, String id) {
        // Same checks and arguments as buildUrl, but both templates end with type=aaaa.
        return TextUtils.isEmpty(domain) || TextUtils.isEmpty(id) ?
                "" :
                String.format(Locale.US, buildWithDnspod ? MSDK_DNS_DNSPOD_URL_IPV6_ADDR : MSDK_DNS_QQ_COM_URL_IPV6_ADDR,
                        domain, CLIENT_IP_REQUIRED, TTL_REQUIRED, id);
    }
}
