/*
 * Drives RequestManager with a BaseRequest subclass against LocalServer. Four replies are queued
 * for /probe, four requests are sent, and each callback appends to out. The test checks that a
 * body means POST and no body means GET, how a nonzero ret, an empty body, non-JSON and an HTTP
 * 500 map to callbacks and error codes, and the report lines logged afterwards. setUp initialises
 * the framework and then starts the server, which points BaseRequest at itself; tearDown stops it.
 */
package com.tencent.ysdk.framework.request;

import android.app.Activity;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.libware.util.JsonResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    /**
     * Written from request threads and read by the test, hence a copy-on-write list.
     */
    private final List<String> out = new CopyOnWriteArrayList<>();
    private LocalServer server;

    private class Probe extends BaseRequest {
        Probe(String body) {
            // A null body stays null, and such a probe is expected to go out as GET.
            super("/probe");
            this.body = body == null ? null : body.getBytes();
        }

        @Override
        protected String getApiPath() {
            // The query string is recorded by the server as part of the URI.
            return getUrl() + "?q=1";
        }

        @Override
        protected void onResponse(int ret, JsonResponse data) {
            // Records whether data holds duration_time, which is expected even for a nonzero ret.
            out.add("ret:" + ret + ":" + data.has("duration_time"));
        }

        @Override
        protected void onError(int code, String msg) {
            out.add("error:" + code);
        }
    }

    @Before
    public void setUp() throws Exception {
        Framework.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 s, and returns without failing; the assertEquals
     * that follows reports a short list.
     */
    private void awaitOut(int size) throws InterruptedException {
        for (int i = 0; i < 500 && out.size() < size; i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Joins the tag's messages one per line, so a search for "errorCode=7\n" cannot match a longer
     * number such as 70.
     */
    private static String reportLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK_REPORT")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void sendsGetOrPostAndMapsRepliesToResultsAndErrorCodes() throws Exception {
        // The assertions rely on the requests reaching the server in the order sent, each taking
        // the next reply queued for the path.
        server.reply("/probe", 200, "{\"ret\":5,\"errcode\":7}");
        server.reply("/probe", 200, "");
        server.reply("/probe", 200, "not json");
        server.reply("/probe", 500, "oops");
        RequestManager.getInstance().send(new Probe("a=1"));
        RequestManager.getInstance().send(new Probe(null));
        RequestManager.getInstance().send(new Probe(null));
        RequestManager.getInstance().send(new Probe(null));
        awaitOut(4);

        // ret 5 goes to onResponse with its data; an empty body gives 100103, non-JSON gives
        // 100104 and HTTP 500 gives 100102.
        assertEquals(Arrays.asList("ret:5:true", "error:100103", "error:100104", "error:100102"), out);
        assertEquals("POST /probe?q=1 a=1", server.requests.get(0));
        // The trailing space is the empty body of the GET.
        assertEquals("GET /probe?q=1 ", server.requests.get(1));
        // The last request is reported only after its onError returns.
        String log = reportLog();
        for (int i = 0; i < 100 && !log.contains("errorCode=100102\n"); i++) {
            Thread.sleep(20);
            log = reportLog();
        }
        // errorCode=7 comes from the first reply's errcode field, not from its ret of 5.
        assertTrue(log, log.contains("errorCode=7\n") && log.contains("errorCode=100103\n")
                && log.contains("errorCode=100104\n") && log.contains("errorCode=100102\n"));
        // startTime is set when the request goes out, so the cost is small, not the epoch.
        Matcher cost = Pattern.compile("cost=(\\d+)").matcher(log);
        assertTrue(cost.find() && Long.parseLong(cost.group(1)) < 60000);
    }
}
