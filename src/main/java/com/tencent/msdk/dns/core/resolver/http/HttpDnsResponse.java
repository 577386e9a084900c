/*
 * Holds one HTTP DNS answer. The constructor hands the raw address array to DnsResultBase, then
 * filterIps rewrites it so that only addresses of the same family as the first entry remain, and
 * records that family. ttl and clientIp keep their defaults, 0 and "0", unless a positive or
 * non-empty value is given. isValid and getFirstIp report whether any usable address exists.
 * getIpList builds a comma-joined string and caches it.
 */
package com.tencent.msdk.dns.core.resolver.http;

import android.text.TextUtils;

import com.tencent.msdk.dns.base.DnsUtil;
import com.tencent.msdk.dns.base.util.IpValidator;
import com.tencent.msdk.dns.core.resolver.result.DnsResultBase;

import java.util.Arrays;

/**
 * 类简介：httpdns的返回结果，继承自执行结果基类，内含httpdns请求返回的数据结构，并
 * 提供易用性接口。
 */
public final class HttpDnsResponse extends DnsResultBase {

    /**
     * Single shared instance returned by empty() on every failure path.
     */
    private final static HttpDnsResponse EMPTY = new HttpDnsResponse(null, 0, null);

    private long ttl = 0;
    private String clientIp = "0";
    private String ipList = null;
    private boolean ipv4 = false;
    private boolean ipv6 = false;

    public HttpDnsResponse(String[] ipArr, long ttl, String clientIp) {
        super(ipArr);

        // 注意：这个函数是有副作用的
        filterIps();

        if (0 < ttl) {
            this.ttl = ttl;
        }

        if (!TextUtils.isEmpty(clientIp)) {
            this.clientIp = clientIp;
        }
    }

    public static HttpDnsResponse empty() {
        return EMPTY;
    }

    public static boolean isValid(HttpDnsResponse response) {
        return null != response && (response.ipv4 || response.ipv6);
    }

    private void filterIps() {
        final int count = this.ipArr.length;
        if (0 != count) {
            ipv4 = IpValidator.isIpv4(ipArr[0]);

            if (!ipv4) {
                ipv6 = IpValidator.isIpv6(ipArr[0]);
            }

            if (ipv4 || ipv6) {
                int validCount = count;
                for (int i = 1; i < count; i++) {
                    final String ip = ipArr[i];
                    if (ipv4) {
                        if (!IpValidator.isIpv4(ip)) {
                            // "0" marks the entry for removal in the compaction pass below.
                            ipArr[i] = "0";
                            validCount--;
                        }
                    } else if (ipv6) {
                        if (!IpValidator.isIpv6(ip)) {
                            ipArr[i] = "0";
                            validCount--;
                        }
                    }
                }

                if (validCount != count) {
                    final String[] prev = ipArr;
                    ipArr = new String[validCount];

                    // Copies from the end backward and skips "0" markers, so the kept addresses
                    // stay in their original order; the loop ends once all validCount slots are
                    // filled.
                    int i = count - 1;
                    int j = validCount - 1;
                    while (0 <= i && 0 <= j) {
                        final String ip = prev[i];
                        if (!"0".equals(ip)) {
                            ipArr[j--] = ip;
                        }

                        i--;
                    }
                }
            } else {
                ipArr = DnsUtil.EMPTY_IP_ARR;
            }
        }
    }

    public long getTtl() {
        return ttl;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getIpList() {
        if (null == ipList) {
            StringBuilder ips = new StringBuilder();
            for (String ip : ipArr) {
                if (IpValidator.isIp(ip)) {
                    ips.append(ip).append(',');
                } else {
                    ips.setLength(0);
                    break;
                }
            }

            if (0 < ips.length()) {
                // Removes the trailing comma.
                ips.setLength(ips.length() - 1);
            }

            ipList = ips.toString();

            if (TextUtils.isEmpty(ipList)) {
                ipList = "";
            }
        }

        return ipList;
    }

    public String getFirstIp() {
        // "0" means no usable address; ResultFactory checks for this value to fall back to the
        // local result.
        return isValid(this) ? ipArr[0] : "0";
    }

    public boolean isIpv4() {
        return ipv4;
    }

    public boolean isIpv6() {
        return ipv6;
    }

    /**
     * 方法简介：返回httpdns的返回结果
     */
    @Override
    public String toString() {
        return "HttpDnsResponse{"
                + "mTtl=" + ttl
                + ", mClientIp='" + clientIp + '\''
                + ", mIpArr='" + Arrays.toString(ipArr) + '\''
                + '}';
    }
}
