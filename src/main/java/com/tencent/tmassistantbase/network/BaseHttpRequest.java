/*
 * Abstract base for requests that run on their own thread and report back through onResult with a
 * JSON object and a code.
 */
package com.tencent.tmassistantbase.network;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public abstract class BaseHttpRequest
{
  protected HttpURLConnection connection = null;
  protected InputStream inputStream = null;
  
  protected abstract void onResult(JSONObject json, int code);
  
  protected synchronized boolean startRequest(String url)
  {
    // Returns false and starts nothing if the URL is empty or a connection is still set.
    if ((!TextUtils.isEmpty(url)) && (this.connection == null)) {
      new Thread(new HttpRequestRunnable(this, url)).start();
      return true;
    }
    return false;
  }
}
