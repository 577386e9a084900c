/*
 * Merges the local result and the two HTTP DNS results into one DnsResult. For each family, the
 * first HTTP DNS address is used, and the local answer fills in when HTTP DNS reports "0". ipType
 * then selects which address groups are included, each tagged 1 for HTTP DNS or 0 for local.
 */
package com.tencent.msdk.dns.core.resolver.result;

import com.tencent.msdk.dns.core.resolver.http.HttpDnsResponse;
import com.tencent.msdk.dns.core.resolver.local.LdnsResponse;

/**
 * 类简介：综合所有dns请求结果，包括local dns、ipv4 httpdns、ipv6地址，生成类型，并
 * 返回给上层应用的结构体。
 */
public final class ResultFactory {
    /**
     * 方法简介：获取同时返回ipv4、ipv6地址的结构体。上层应用只需要从该结构体中拿到需要的ip地址即可。
     *
     * @param ipType         需要返回的ip地址类型
     * @param ldnsResponse   ldns解析结果
     * @param v4HttpDnsResp  ipv4地址
     * @param v6HttpDnsResp  ipv6地址
     * @return 封装后的dns解析结构体，里面包含DNS解析返回ip地址集合。
     */
    public static DnsResult create(int ipType, LdnsResponse ldnsResponse, HttpDnsResponse v4HttpDnsResp, HttpDnsResponse v6HttpDnsResp) {
        // Null inputs become empty responses so the getters below need no null checks.
        if (null == ldnsResponse) {
            ldnsResponse = LdnsResponse.empty();
        }
        if (null == v4HttpDnsResp) {
            v4HttpDnsResp = HttpDnsResponse.empty();
        }
        if (null == v6HttpDnsResp) {
            v6HttpDnsResp = HttpDnsResponse.empty();
        }

        boolean ipv4FromHttpDns;
        boolean ipv6FromHttpDns;
        String ipv4;
        String ipv6;

        ipv4 = v4HttpDnsResp.getFirstIp();
        // Example: an invalid v4 response gives "0", so ipv4 comes from ldnsResponse.getIpv4() and
        // its source becomes 0.
        if ("0".equals(ipv4)) {
            ipv4 = ldnsResponse.getIpv4();
            ipv4FromHttpDns = false;
        } else {
            ipv4FromHttpDns = true;
        }

        ipv6 = v6HttpDnsResp.getFirstIp();
        if ("0".equals(ipv6)) {
            ipv6 = ldnsResponse.getIpv6();
            ipv6FromHttpDns = false;
        } else {
            ipv6FromHttpDns = true;
        }

        DnsResult result;


        // 来源：1为httpdns，0为local dns
        switch (ipType) {
            // 3 carries both groups, 1 only IPv4 and 2 only IPv6; any other ipType yields type 0
            // with no groups, even though both lookups above already ran.
            case 3:
                result = new DnsResult(
                        3,
                        new DnsResult.IpGroup(ipv4, ipv4FromHttpDns ? 1 : 0),
                        new DnsResult.IpGroup(ipv6, ipv6FromHttpDns ? 1 : 0));

                break;
            case 1:
                result = new DnsResult(
                        1,
                        new DnsResult.IpGroup(ipv4, ipv4FromHttpDns ? 1 : 0),
                        null);

                break;
            case 2:
                result = new DnsResult(
                        2,
                        null,
                        new DnsResult.IpGroup(ipv6, ipv6FromHttpDns ? 1 : 0));

                break;
            default:
                result = new DnsResult(0, null, null);
        }

        return result;
    }
}
