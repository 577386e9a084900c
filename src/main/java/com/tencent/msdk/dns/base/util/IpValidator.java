package com.tencent.msdk.dns.base.util;

import java.util.regex.Pattern;

/**
 * Checks IP literals by their text only; never looks a name up.
 */
public final class IpValidator {
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    private static final Pattern HEX_GROUP = Pattern.compile("[0-9a-fA-F]{1,4}");

    public static boolean isIpv4(String ip) {
        return null != ip && IPV4.matcher(ip).matches();
    }

    /**
     * Eight groups of 1-4 hex digits, "::" standing in for one or more zero groups at most once,
     * and the last two groups optionally written as an IPv4 address.
     */
    public static boolean isIpv6(String ip) {
        if (null == ip || ip.indexOf(':') < 0) return false;
        final int gap = ip.indexOf("::");
        // Rejects a second "::", a leading ":" that does not start a "::", and a trailing ":" that
        // does not end one, e.g. ":1::2" or "1:2:".
        if ((0 <= gap && 0 <= ip.indexOf("::", gap + 1))
                || (ip.startsWith(":") && 0 != gap)
                || (ip.endsWith(":") && ip.length() - 2 != gap)) {
            return false;
        }

        // The limit -1 keeps trailing empty parts, so "1::" splits into "1", "", "".
        final String[] parts = ip.split(":", -1);
        int groups = 0;
        for (int i = 0; i < parts.length; i++) {
            final String part = parts[i];
            if (part.isEmpty()) {
                // After the checks above, empty parts can only come from the "::".
                if (0 > gap) return false;
            } else if (i == parts.length - 1 && isIpv4(part)) {
                groups += 2;
            } else if (HEX_GROUP.matcher(part).matches()) {
                groups++;
            } else {
                return false;
            }
        }
        // "::" must replace at least one group, so fewer than 8 are allowed with it; "::" alone
        // has 0 groups and passes.
        return 0 <= gap ? groups < 8 : groups == 8;
    }

    public static boolean isIp(String ip) {
        return isIpv4(ip) || isIpv6(ip);
    }
}
