package com.tencent.tmassistantbase.network;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public abstract class BaseHttpRequest
{
  protected HttpURLConnection connection = null;
  protected InputStream inputStream = null;
  
  protected abstract void onResult(JSONObject paramJSONObject, int paramInt);
  
  protected synchronized boolean startRequest(String paramString)
  {
    // A non-null connection means a request is still open, so the call starts no second thread.
    if ((!TextUtils.isEmpty(paramString)) && (this.connection == null)) {
      new Thread(new HttpRequestRunnable(this, paramString)).start();
      return true;
    }
    return false;
  }
}
