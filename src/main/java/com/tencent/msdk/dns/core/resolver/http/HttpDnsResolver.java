/*
 * Resolves a domain over HTTP. The domain is encrypted with the configured key and placed into an
 * IPv4 or IPv6 query URL, chosen when the resolver is constructed. The URL is fetched with the
 * configured timeout, and the first response line is decrypted and parsed into an HttpDnsResponse.
 * Any exception on that path, or an empty domain, yields the shared empty response instead of
 * throwing.
 */
package com.tencent.msdk.dns.core.resolver.http;

import android.text.TextUtils;

import com.tencent.msdk.dns.base.log.DnsLog;
import com.tencent.msdk.dns.base.util.CryptoUtils;
import com.tencent.msdk.dns.core.resolver.DnsResolver;
import com.tencent.msdk.dns.core.resolver.result.DnsResultBase;
import com.tencent.msdk.dns.core.resolver.result.ResponseParser;
import com.tencent.msdk.dns.core.config.DnsConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HttpDnsResolver implements DnsResolver {

    /**
     * Fixed per instance; true makes every query use the aaaa URL.
     */
    private final boolean inet6;

    public HttpDnsResolver() {
        this(false);
    }

    public HttpDnsResolver(boolean inet6) {
        this.inet6 = inet6;
    }

    /**
     * 方法简介：根据域名进行httpdns请求，返回结果
     *
     * @param domain 要解析出IP的域名
     * @return httpdns的解析结果
     */
    @Override
    public DnsResultBase resolve(String domain) {
        return queryHttp(domain);
    }

    /**
     * 方法简介：执行Http协议DNS请求
     * <p/>
     * 详细说明：加密域名并拼装请求URL，读取返回数据的第一行，解密后解析得到响应结果。
     * 请求失败时返回空结果。
     *
     * @param domain 要查询的域名
     * @return httpdns的解析结果
     */
    public HttpDnsResponse queryHttp(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            DnsLog.d("HttpDns(domain:%s) start.", domain);

            BufferedReader in = null;
            try {
                // Read once, so encrypting this domain and decrypting its reply use the same key
                // even if setEncryptKey runs in between.
                String key = DnsConfig.getEncryptKey();
                String httpDnsUrl;
                if (inet6) {
                    httpDnsUrl = DnsConfig.buildIpv6Url(CryptoUtils.encrypt(domain, key));
                } else {
                    httpDnsUrl = DnsConfig.buildIpv4Url(CryptoUtils.encrypt(domain, key));
                }
                DnsLog.d("httpDnsUrl:%s", httpDnsUrl);

                // If the encrypted domain or key is empty, the built URL is "" and new URL throws,
                // which ends in the empty response.
                URLConnection urlConn = new URL(httpDnsUrl).openConnection();
                urlConn.setConnectTimeout(DnsConfig.getTimeout());
                urlConn.setReadTimeout(DnsConfig.getTimeout());

                in = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));

                // Only the first line of the body is used, and the current dnspod flag is passed
                // along so the parser knows which server was queried.
                return ResponseParser.parseHttpResponse(CryptoUtils.decrypt(in.readLine(), key), DnsConfig.isDnspod());
            } catch (Exception ex) {
            } finally {
                // Close failures are ignored so the result already chosen, parsed or empty, is
                // still returned.
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }

            return HttpDnsResponse.empty();
        }

        return HttpDnsResponse.empty();
    }

    @Override
    public String toString() {
        return "HttpDnsImpl{"
                + "mResolve4Inet6=" + inet6
                + '}';
    }
}
