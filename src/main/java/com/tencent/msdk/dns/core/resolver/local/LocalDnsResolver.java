/*
 * Resolves a domain through InetAddress.getAllByName and turns the addresses into an LdnsResponse.
 * An empty domain or any exception during the lookup or parsing returns the empty response
 * instead.
 */
package com.tencent.msdk.dns.core.resolver.local;

import android.text.TextUtils;

import com.tencent.msdk.dns.base.log.DnsLog;
import com.tencent.msdk.dns.core.resolver.DnsResolver;
import com.tencent.msdk.dns.core.resolver.result.DnsResultBase;
import com.tencent.msdk.dns.core.resolver.result.ResponseParser;

import java.net.InetAddress;

/*
 * 类简介：local域名解析类，通过系统接口进行DNS解析，返回解析结果。
 */
public class LocalDnsResolver implements DnsResolver {

    @Override
    public DnsResultBase resolve(String domain) {
        return queryLocal(domain);
    }

    /**
     * 方法简介：处理ldns解析请求，内部调用InetAddress.getAllByName方法。
     *
     * @param domain 要查询的域名
     * @return 解析结果，失败时为空结果
     */
    public LdnsResponse queryLocal(String domain) {
        LdnsResponse result;

        if (TextUtils.isEmpty(domain)) {
            result = LdnsResponse.empty();
        } else {
            DnsLog.d("LocalDns(domain:%s) start.", domain);

            try {
                // getAllByName blocks until the system lookup finishes and throws
                // UnknownHostException when nothing resolves; that exception leads to the empty
                // response.
                result = ResponseParser.parseLocalResponse(InetAddress.getAllByName(domain));
            } catch (Exception ex) {
                result = LdnsResponse.empty();
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "LocalDnsImpl{}";
    }
}
