// Stand-in for the native HTTP DNS library (libhttpdns) behind these methods: the same static
// methods in Java. The network stack comes from the device's network interfaces; the dns key is
// kept in memory.
package com.tencent.msdk.dns.base.jni;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class Jni {
    private static volatile String dnsKey = "";

    /**
     * @return 1 IPv4, 2 IPv6, 3 both: the families of the addresses on the interfaces that are up,
     * loopback and link-local addresses left out; 0 when there are none or the interfaces can't
     * be read
     */
    public static int getNetworkStack() {
        int stack = 0;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) continue;
                    stack |= address instanceof Inet4Address ? 1 : 2;
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return stack;
    }

    public static void setDnsKey(String key) {
        dnsKey = key;
    }

    public static String getDnsKey() {
        return dnsKey;
    }
}
