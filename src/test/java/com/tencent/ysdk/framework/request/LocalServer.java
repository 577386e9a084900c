package com.tencent.ysdk.framework.request;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.fail;

/**
 * A plain HTTP server on 127.0.0.1 for tests. The SDK's requests reach it through BaseRequest's
 * cached domain (YSDK_URL is https); it records "METHOD uri body" and answers queued replies per
 * path, {"ret":0} when none is queued.
 */
public class LocalServer {
    /**
     * A copy-on-write list, because the server thread adds while await iterates on the test
     * thread.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Queue<Object[]>> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply is taken before the request is recorded, so a reply queued after await
            // is for a later request.
            Queue<Object[]> queue = replies.get(exchange.getRequestURI().getPath());
            // Replies for a path are used first in, first out, one per request; once the queue is
            // empty the default answer is used.
            Object[] reply = queue == null ? null : queue.poll();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            byte[] out = (reply == null ? "{\"ret\":0}" : (String) reply[1]).getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown length.
            exchange.sendResponseHeaders(reply == null ? 200 : (Integer) reply[0], out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Every BaseRequest built from now on goes to this server until stop clears the domain.
        BaseRequest.domain = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void reply(String path, int status, String body) {
        replies.computeIfAbsent(path, k -> new ConcurrentLinkedQueue<>()).add(new Object[]{status, body});
    }

    /** The first recorded request containing part, waiting up to 10 s. */
    public String await(String part) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s limit.
        for (int i = 0; i < 500; i++) {
            for (String request : requests) {
                if (request.contains(part)) {
                    return request;
                }
            }
            Thread.sleep(20);
        }
        // fail throws, so the null return is never reached.
        fail("no request with " + part + " in " + requests);
        return null;
    }

    public void stop() {
        server.stop(0);
        BaseRequest.domain = "";
    }
}
