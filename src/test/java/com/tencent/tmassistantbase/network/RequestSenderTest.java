/*
 * Runs RequestSender and BaseHttpRequest against an in-process HttpServer and checks the result
 * code and body that reach their callbacks. Each test sets status and answer, then sends. By
 * default the server echoes the method and the request body, so a test can see which method was
 * used. setUp points http.proxyPort at the server's port before anything is sent, and tearDown
 * puts the earlier value back so other tests are not affected.
 */
package com.tencent.tmassistantbase.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tmassistantbase.util.StreamUtil;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's placeholder host is reached through the http proxy setting, answered here. */
@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
  private HttpServer server;
  /**
   * Value of http.proxyPort before setUp, or null when it was unset.
   */
  private String oldPort;
  /**
   * Written by the test thread and read on the server's handler thread, hence volatile.
   */
  private volatile int status = 200;
  private volatile String answer; // null: echo the method and body

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system choose a free port, which is read back after the server starts.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      String in = new String(StreamUtil.readFully(ex.getRequestBody()));
      byte[] out = (answer != null ? answer : ex.getRequestMethod() + " " + in).getBytes();
      // The Content-Length is the exact byte count of the reply.
      ex.sendResponseHeaders(status, out.length);
      ex.getResponseBody().write(out);
      ex.close();
    });
    server.start();
    oldPort = System.getProperty("http.proxyPort");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
  }

  @After
  public void tearDown() {
    // Cleared rather than set, because System.setProperty throws on a null value.
    if (oldPort == null) System.clearProperty("http.proxyPort");
    else System.setProperty("http.proxyPort", oldPort);
    server.stop(0);
  }

  /**
   * Sends body and captures the request, the response and the code from deliverResult in a
   * three-slot array. It waits up to 20 s for RESULT_DONE, then checks that the request came back
   * unchanged and that connection was cleared.
   */
  private Object[] post(String body) throws Exception {
    final Object[] got = new Object[3];
    RequestSender sender = new RequestSender() {
      @Override
      protected void deliverResult(byte[] request, byte[] response, int code) {
        got[0] = new String(request);
        // The response may be null, as it is for code 701.
        got[1] = response == null ? null : new String(response);
        got[2] = code;
      }
    };
    assertEquals(RequestSender.RESULT_DONE, sender.sendRequest(body.getBytes()).get(20, TimeUnit.SECONDS));
    assertEquals(body, got[0]);
    assertNull(sender.connection);
    return got;
  }

  @Test
  public void postDeliversResponseWithCode0() throws Exception {
    Object[] got = post("hello server");
    // Code 0 marks success; "POST hello server" shows the body went out by POST.
    assertEquals(0, got[2]);
    assertEquals("POST hello server", got[1]);
  }

  @Test
  public void non200StatusOrShortBodyGives701() throws Exception {
    // Any status other than 200 gives 701, even with a body.
    status = 202;
    assertEquals(701, post("hello server")[2]);
    status = 200;
    // A 200 with the four-byte body abcd also gives 701, and no response is delivered.
    answer = "abcd";
    Object[] got = post("hello server");
    assertEquals(701, got[2]);
    assertNull(got[1]);
  }

  @Test
  public void refusedConnectionGives1() throws Exception {
    // With the server stopped nothing listens on the proxy port, so the connection is refused and
    // the code is 1.
    server.stop(0);
    assertEquals(1, post("hello server")[2]);
  }

  @Test
  public void baseHttpRequestHandsJsonToOnResult() throws Exception {
    answer = "{\"ret\":0,\"msg\":\"ok\"}";
    final Object[] got = new Object[2];
    // startRequest returns before any answer arrives, so the latch waits for onResult.
    final CountDownLatch done = new CountDownLatch(1);
    BaseHttpRequest request = new BaseHttpRequest() {
      @Override
      protected void onResult(JSONObject json, int code) {
        got[0] = json;
        got[1] = code;
        done.countDown();
      }
    };
    assertTrue(request.startRequest("http://json.example/query"));
    assertTrue(done.await(20, TimeUnit.SECONDS));
    assertEquals(0, got[1]);
    assertEquals("ok", ((JSONObject) got[0]).getString("msg"));
    // The connection is expected to be null once onResult has been called.
    assertNull(request.connection);
  }
}
