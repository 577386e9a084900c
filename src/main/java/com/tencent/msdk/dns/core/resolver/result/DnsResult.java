package com.tencent.msdk.dns.core.resolver.result;

/**
 * The address handed to the app for each family; a missing family is "0".
 */
public final class DnsResult {
    /**
     * Both groups are empty, so toIpArray gives {"0","0"}.
     */
    private static final DnsResult EMPTY = new DnsResult(0, null, null);

    public final IpGroup inet4;
    public final IpGroup inet6;

    /**
     * A null group becomes the empty group.
     *
     * @param ipType which families were asked for: 1 IPv4, 2 IPv6, 3 both, 0 none (not kept)
     */
    public DnsResult(int ipType, IpGroup inet4, IpGroup inet6) {
        // The groups are never null, so readers need no null check.
        this.inet4 = null == inet4 ? IpGroup.EMPTY : inet4;
        this.inet6 = null == inet6 ? IpGroup.EMPTY : inet6;
    }

    public static DnsResult empty() {
        return EMPTY;
    }

    /**
     * @return {IPv4, IPv6}
     */
    public String[] toIpArray() {
        return new String[]{inet4.ips, inet6.ips};
    }

    public static final class IpGroup {
        /**
         * "0" marks a missing family, the same marker LdnsResponse uses.
         */
        static final IpGroup EMPTY = new IpGroup("0", 0);

        public final String ips;

        /**
         * @param source 1 HTTP DNS, 0 local DNS (not kept)
         */
        public IpGroup(String ips, int source) {
            this.ips = ips;
        }
    }
}
