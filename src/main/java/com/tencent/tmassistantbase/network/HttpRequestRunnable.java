package com.tencent.tmassistantbase.network;

import com.tencent.tmassistantbase.util.StreamUtil;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the url for its owner and hands the JSON body to onResult: code 0 with the object, or
 * null with 701 (not HTTP 200), 1 (connection refused) or 604 (any other failure, a body that is
 * not JSON included). The owner's connection stays set while the request is open.
 */
class HttpRequestRunnable implements Runnable {
  /**
   * Its connection and inputStream fields are set here and cleared again before onResult.
   */
  private final BaseHttpRequest owner;
  private final String url;

  HttpRequestRunnable(BaseHttpRequest owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public void run() {
    JSONObject result = null;
    int code;
    try {
      // The finally block clears this on every path, so onResult always sees it null.
      owner.connection = (HttpURLConnection) new URL(url).openConnection();
      // Thirty seconds each; a timeout is not a ConnectException and so ends as 604.
      owner.connection.setConnectTimeout(30000);
      owner.connection.setReadTimeout(30000);
      // Only exactly 200 counts; any other 2xx reports 701.
      if (owner.connection.getResponseCode() == 200) {
        owner.inputStream = owner.connection.getInputStream();
        result = new JSONObject(new String(StreamUtil.readFully(owner.inputStream), "UTF-8"));
        code = 0;
      } else {
        code = 701;
      }
    } catch (ConnectException e) {
      code = 1;
    } catch (Exception e) {
      e.printStackTrace();
      code = 604;
    } finally {
      try {
        if (owner.inputStream != null) {
          owner.inputStream.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (owner.connection != null) {
        owner.connection.disconnect();
      }
      // Cleared even when close threw, so the owner never keeps a stale stream.
      owner.inputStream = null;
      owner.connection = null;
    }
    // Outside the try, so an exception from onResult reaches the caller of run.
    owner.onResult(result, code);
  }
}
