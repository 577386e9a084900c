/*
 * Checks how ResponseParser reads an HTTP answer and a local lookup result, and which texts
 * IpValidator accepts as IP literals. In the HTTP answers the first entry sets the address family
 * that is kept, and the TTL and client IP fall back to defaults when they are missing or out of
 * range.
 */
package com.tencent.msdk.dns.core.resolver.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.msdk.dns.base.util.IpValidator;
import com.tencent.msdk.dns.core.resolver.http.HttpDnsResponse;
import com.tencent.msdk.dns.core.resolver.local.LdnsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void httpAnswerKeepsTheFirstAddressFamilyOnly() {
        HttpDnsResponse v4 = ResponseParser.parseHttpResponse("10.0.0.1;bad;2001:db8::1;10.0.0.2,600|1.2.3.4", false);
        assertTrue(v4.isIpv4());
        assertEquals("10.0.0.1,10.0.0.2", v4.getIpList());
        assertEquals(600, v4.getTtl());
        assertEquals("1.2.3.4", v4.getClientIp());

        HttpDnsResponse v6 = ResponseParser.parseHttpResponse("2001:db8::1;10.0.0.1;::ffff:1.2.3.4,-5", true);
        assertTrue(v6.isIpv6());
        assertEquals("2001:db8::1,::ffff:1.2.3.4", v6.getIpList());
        assertEquals(0, v6.getTtl());
        assertEquals("0", v6.getClientIp());

        HttpDnsResponse none = ResponseParser.parseHttpResponse("bad;10.0.0.1,600", false);
        assertFalse(HttpDnsResponse.isValid(none));
        assertEquals("0", none.getFirstIp());
    }

    @Test
    public void localAnswerSplitsTheFamilies() throws Exception {
        InetAddress v6 = InetAddress.getByName("2001:db8::1");
        // IPv4 results are joined with commas in their order. The IPv6 one is compared through
        // getHostAddress, because its text form comes from the platform.
        LdnsResponse answer = ResponseParser.parseLocalResponse(new InetAddress[]{
                InetAddress.getByName("10.0.0.1"), v6, InetAddress.getByName("10.0.0.2")});
        assertEquals("10.0.0.1,10.0.0.2", answer.getInet4Ips());
        assertEquals(v6.getHostAddress(), answer.getIpv6());
        // A missing family reads as "0", not as an empty string.
        assertEquals("0", LdnsResponse.empty().getInet6Ips());
    }

    @Test
    public void ipLiteralsAreCheckedByTheirText() {
        // The unspecified address :: and a full eight-group address are both valid.
        for (String ip : new String[]{"::", "1:2:3:4:5:6:7:8"}) {
            assertTrue(ip, IpValidator.isIp(ip));
        }
        // Rejected, in order: an octet over 255, two :: gaps, a lone leading colon, nine groups,
        // :: beside seven other groups (nine in all), and a five-digit group.
        for (String ip : new String[]{"256.1.1.1", "1::2::3", ":1:2:3:4:5:6:7", "1:2:3:4:5:6:7:8:9",
                "1::2:3:4:5:6:7:8", "12345::1"}) {
            assertFalse(ip, IpValidator.isIp(ip));
        }
    }
}
