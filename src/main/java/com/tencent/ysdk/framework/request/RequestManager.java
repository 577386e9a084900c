/*
 * Runs each BaseRequest on one daemon worker thread, in submission order, and reports the outcome
 * to the request's HttpCallback from that thread. The request supplies the URL, an optional
 * original host, its own connection settings and an optional body that makes it a POST. A 2xx
 * reply with a readable body goes to onResponse; anything else, including exceptions, goes to
 * onFailure with the status seen so far.
 */
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.libware.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests one after another on a background thread: GET, or POST with the request's body
 * when it has one. The outcome goes to the request's callback.
 */
public class RequestManager {
    private static final int TIMEOUT_MS = 15000;
    private static volatile RequestManager instance;
    /**
     * A daemon thread so a pending request does not keep the process alive; a single thread keeps
     * requests strictly sequential.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "YSDK_Request");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void send(final BaseRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    private void execute(BaseRequest request) {
        request.startTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        int status = 0;
        String body = null;
        String error = null;
        try {
            URL url = new URL(request.getApiPath());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // HttpDNS may have put an IP in place of the host; the server still needs its name.
            String originHost = request.getOriginHost();
            // An empty original host, or one that already matches the URL's host:port, leaves the
            // header alone.
            if (!originHost.isEmpty() && !originHost.equals(url.getAuthority())) {
                conn.setRequestProperty("Host", originHost);
            }
            // Called before the method and body are set, while headers can still change; writing
            // the body or reading the status is what opens the connection.
            request.configureConnection(conn);
            if (request.body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(request.body);
                }
            } else {
                conn.setRequestMethod("GET");
            }
            // status stays 0 if an exception comes before this point, which onFailure treats as an
            // unreachable server.
            status = conn.getResponseCode();
            if (status >= 200 && status < 300) {
                try (InputStream is = conn.getInputStream()) {
                    body = read(is);
                }
            } else {
                error = conn.getResponseMessage();
            }
        } catch (Exception e) {
            Logger.warn("YSDK_REQUEST", request.path + " failed: " + e);
            error = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // A 2xx whose body read fails reaches onFailure with that 2xx status and the exception
        // text; an empty body "" still counts as a response.
        if (body != null) {
            request.callback.onResponse(status, body);
        } else {
            request.callback.onFailure(status, error);
        }
    }

    private static String read(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
