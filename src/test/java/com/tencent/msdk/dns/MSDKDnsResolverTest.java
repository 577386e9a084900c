/*
 * These Robolectric tests cover the HTTP DNS resolver. Its requests go through the proxy
 * properties to a local HttpServer, which records each URI, sleeps delayMs, and answers with
 * answer6 for queries ending in "&type=aaaa" and answer4 otherwise. Answers are written as
 * "addresses,ttl" and encrypted with the resolver's current key through enc. ShadowJni fixes the
 * network stack the resolver sees. setUp also makes every remote config lookup return its default,
 * clears the cache and inits the resolver with a 1000 ms timeout. tearDown restores the proxy
 * properties and sets the DNS key back to "1".
 */
package com.tencent.msdk.dns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.dns.base.executor.ExecutorHolder;
import com.tencent.msdk.dns.base.jni.Jni;
import com.tencent.msdk.dns.base.util.CryptoUtils;
import com.tencent.msdk.dns.core.DnsCache;
import com.tencent.msdk.dns.core.DnsFacade;
import com.tencent.msdk.dns.core.config.DnsConfig;
import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.request.HttpDnsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The HTTP DNS servers' fixed addresses are reached only through the http proxy setting, which
 * points at a server on 127.0.0.1 that stands in for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MSDKDnsResolverTest.ShadowJni.class,
        instrumentedPackages = "com.tencent.msdk.dns.base.jni")
public class MSDKDnsResolverTest {
    /** A device with IPv4 and IPv6 (or what stack says), whatever the machine running the test has. */
    @Implements(Jni.class)
    public static class ShadowJni {
        /**
         * 3 means both families, 1 asks for IPv4 only and 2 for IPv6 only. The field is volatile
         * so a value set by the test is seen by resolver threads.
         */
        static volatile int stack = 3;

        @Implementation
        protected static int getNetworkStack() {
            return stack;
        }
    }

    private final List<URI> requests = new CopyOnWriteArrayList<>();
    /**
     * Empty until a test sets an answer.
     */
    private volatile String answer4 = "";
    private volatile String answer6 = "";
    private volatile long delayMs = 0;
    private HttpServer server;
    private String proxyHost;
    private String proxyPort;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is then written into http.proxyPort.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            // Both families share one context, so the query suffix decides which answer is sent.
            byte[] body = (exchange.getRequestURI().getQuery().endsWith("&type=aaaa") ? answer6 : answer4)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A thread pool lets the IPv4 and IPv6 requests be served at the same time, each sleeping
        // its own delay.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The old values are saved so tearDown can put them back.
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        ShadowJni.stack = 3;
        // Every remote config key returns its default. channelZeroResolvesThroughLocalDnsOnly
        // overrides one key.
        DnsFacade.setRemoteConfigProvider((key, defaultValue) -> defaultValue);
        DnsCache.clearCache();
        MSDKDnsResolver.getInstance().init(RuntimeEnvironment.getApplication(), "appkey", true, 1000);
    }

    @After
    public void tearDown() {
        server.stop(0);
        DnsFacade.setDnsKey("1");
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
    }

    private static void restore(String name, String value) {
        // A null saved value means the property was not set before, so it is cleared rather than
        // set.
        if (null == value) System.clearProperty(name);
        else System.setProperty(name, value);
    }

    private static String enc(String text) {
        // Encrypting with DnsConfig's current key makes the answers readable by the resolver,
        // whatever key a test has set.
        return CryptoUtils.encrypt(text, DnsConfig.getEncryptKey());
    }

    private static Map<String, Object> lastReport() {
        // The last event must be the resolver's lookup report, and its params are returned.
        List<UserAction.Event> events = UserAction.getEvents();
        UserAction.Event event = events.get(events.size() - 1);
        assertEquals("HDNSGetHostByName", event.name);
        return event.params;
    }

    /** Runs every scheduler task due by now (the scheduler is serial and runs them in time order). */
    private static void settleScheduler() throws InterruptedException {
        // The scheduler is serial, so once this queued task runs, every task due before it has run
        // too. The wait is up to five seconds.
        CountDownLatch done = new CountDownLatch(1);
        ExecutorHolder.scheduler.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void answerV4AndV6() {
        // The IPv4 answer lists two addresses with ttl 600. The resolver result uses the first
        // IPv4 and the first IPv6 address.
        answer4 = enc("10.0.0.1;10.0.0.2,600|1.2.3.4");
        answer6 = enc("2001:db8::1,600");
    }

    @Test
    public void httpAnswerIsUsedAndCachedForThreeQuartersOfItsTtl() throws Exception {
        answerV4AndV6();
        // The result is "first IPv4;first IPv6" and takes one request per family.
        assertEquals("10.0.0.1;2001:db8::1", MSDKDnsResolver.getInstance().getAddrByName("localhost"));
        assertEquals(2, requests.size());
        for (URI uri : requests) {
            // Every request goes to the fixed server address. Its dn parameter is the encrypted
            // host name.
            assertEquals("182.254.116.117", uri.getHost());
            assertTrue(uri.getQuery().startsWith("dn=" + enc("localhost") + "&"));
        }
        assertEquals("false", lastReport().get("isCache"));

        // The ttl is 600 s and entries live for three quarters of it, 450 s. At 449 s the answer
        // still comes from the cache with no new request.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(449));
        settleScheduler();
        assertArrayEquals(new String[]{"10.0.0.1", "2001:db8::1"}, DnsFacade.resolve("localhost"));
        assertEquals(2, requests.size());
        assertEquals("true", lastReport().get("isCache"));

        // At 450 s the scheduler removes both entries, so resolving again sends two more requests,
        // four in all.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        settleScheduler();
        assertNull(DnsCache.getFromCache("localhost"));
        assertNull(DnsCache.getInet6Cache("localhost"));
        assertArrayEquals(new String[]{"10.0.0.1", "2001:db8::1"}, DnsFacade.resolve("localhost"));
        assertEquals(4, requests.size());
    }

    @Test
    public void networkChangeClearsTheCache() {
        answerV4AndV6();
        DnsFacade.resolve("localhost");
        assertNotNull(DnsCache.getFromCache("localhost"));
        assertNotNull(DnsCache.getInet6Cache("localhost"));

        // The connectivity broadcast is handled on the main looper and empties both caches.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DnsCache.getFromCache("localhost"));
        assertNull(DnsCache.getInet6Cache("localhost"));
    }

    @Test
    public void invalidAnswerOrTimeoutFallsBackToLocalDns() {
        // An unencrypted IPv4 answer and an IPv6 answer with no address both fall back to local
        // DNS. Nothing is cached.
        answer4 = "not an answer";
        answer6 = enc("no.address,600");
        assertEquals("127.0.0.1", DnsFacade.resolve("localhost")[0]);
        assertEquals(2, requests.size());
        assertNull(DnsCache.getFromCache("localhost"));
        assertNull(DnsCache.getInet6Cache("localhost"));

        // With a 200 ms timeout and a 2000 ms server delay, the local DNS result must come back
        // within 700 ms.
        MSDKDnsResolver.getInstance().init(RuntimeEnvironment.getApplication(), "appkey", true, 200);
        answerV4AndV6();
        delayMs = 2000;
        long start = System.nanoTime();
        assertEquals("127.0.0.1", DnsFacade.resolve("localhost")[0]);
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(700));
    }

    @Test
    public void singleStackDeviceAsksHttpDnsForItsOwnFamilyOnly() {
        // A single-stack device sends one request for its own family, and "0" fills the other
        // half. The second call's request is the AAAA query.
        ShadowJni.stack = 1;
        answerV4AndV6();
        assertEquals("10.0.0.1;0", MSDKDnsResolver.getInstance().getAddrByName("localhost"));
        ShadowJni.stack = 2;
        assertEquals("0;2001:db8::1", MSDKDnsResolver.getInstance().getAddrByName("localhost"));
        assertEquals(2, requests.size());
        assertTrue(requests.get(1).getQuery().endsWith("&type=aaaa"));
    }

    @Test
    public void dnsKeyEncryptsTheQueryAndDecryptsTheAnswer() {
        // With key "k2" both the query and the answers use that key. tearDown sets it back.
        DnsFacade.setDnsKey("k2");
        answer4 = CryptoUtils.encrypt("10.0.0.3,600", "k2");
        answer6 = CryptoUtils.encrypt("2001:db8::3,600", "k2");
        assertEquals("10.0.0.3;2001:db8::3", MSDKDnsResolver.getInstance().getAddrByName("localhost"));
        assertTrue(requests.get(0).getQuery().startsWith("dn=" + CryptoUtils.encrypt("localhost", "k2") + "&"));
    }

    @Test
    public void httpDnsManagerPutsTheAddressIntoTheWholeUrl() {
        answerV4AndV6();
        DnsFacade.resolve("localhost");
        // The host is replaced by the cached IPv4 address, while the port, path and query stay
        // unchanged.
        Framework.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        System.clearProperty("http.proxyHost"); // the manager leaves URLs alone behind a proxy
        assertEquals("http://10.0.0.1:8080/a/b?c=1",
                HttpDnsManager.getInstance().resolveUrl("http://localhost:8080/a/b?c=1"));
    }

    @Test
    public void channelZeroResolvesThroughLocalDnsOnly() {
        // useHttpDns set to 0 sends no HTTP request. The report lists the local address.
        DnsFacade.setRemoteConfigProvider((key, defaultValue) -> "useHttpDns".equals(key) ? 0 : defaultValue);
        answerV4AndV6();
        assertEquals("127.0.0.1", DnsFacade.resolve("localhost")[0]);
        assertTrue(requests.isEmpty());
        assertEquals("127.0.0.1", lastReport().get("dns_ips"));
    }

    @Test
    public void emptyHostGivesNoAddresses() {
        // An empty or blank host gives "0" for both families and sends no request.
        assertEquals("0;0", MSDKDnsResolver.getInstance().getAddrByName(""));
        assertArrayEquals(new String[]{"0", "0"}, DnsFacade.resolve("  "));
        assertTrue(requests.isEmpty());
    }
}
