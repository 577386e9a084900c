package com.tencent.msdk.dns.core.resolver.result;

import com.tencent.msdk.dns.base.DnsUtil;

/**
 * The addresses one resolver answered.
 */
public abstract class DnsResultBase {
    protected String[] ipArr;

    /**
     * @param ipArr the addresses; null for none
     */
    protected DnsResultBase(String[] ipArr) {
        // Null becomes the shared empty array, so subclasses loop over ipArr without a null check.
        this.ipArr = null == ipArr ? DnsUtil.EMPTY_IP_ARR : ipArr;
    }
}
