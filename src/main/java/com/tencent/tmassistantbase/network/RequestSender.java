package com.tencent.tmassistantbase.network;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Posts request bodies to the server one at a time (they share one connection field) and hands
 * each outcome to deliverResult: code 0 with the response, else null and 1 (connection refused),
 * 602 (timeout), 604 (other failure), 700 (bad server url) or 701 (not HTTP 200, or a body of 4
 * bytes or fewer).
 */
public abstract class RequestSender {
  /**
   * Passed on success; the failure codes are listed above.
   */
  public static final int RESULT_DONE = 0;

  /**
   * A single thread runs requests one by one, so only one request uses the shared connection field
   * at a time.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  HttpURLConnection connection;

  /** The future's value is RESULT_DONE once deliverResult has been called. */
  public Future<?> sendRequest(byte[] body) {
    return executor.submit(new PostHttpRequest(this, body));
  }

  protected abstract void deliverResult(byte[] request, byte[] response, int code);
}
