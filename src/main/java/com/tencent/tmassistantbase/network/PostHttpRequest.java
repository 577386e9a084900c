/*
 * Sends the byte body as a POST to the URL from ServerConfig and hands the outcome to the owning
 * RequestSender through deliverResult. For WAP access point names it connects through a carrier
 * HTTP proxy; otherwise it connects directly. The connection is kept in the owner's shared
 * connection field and is cleared in the finally block. call delegates to execute, so the class
 * can run on an executor.
 */
package com.tencent.tmassistantbase.network;

import android.text.TextUtils;

import com.tencent.tmassistantbase.common.ServerConfig;
import com.tencent.tmassistantbase.util.NetworkUtil;
import com.tencent.tmassistantbase.util.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;

class PostHttpRequest
  implements Callable
{
  final byte[] body;
  /**
   * Receives results and holds the connection field this request sets and later resets to null.
   */
  final RequestSender owner;
  
  PostHttpRequest(RequestSender owner, byte[] body)
  {
    this.owner = owner;
    this.body = body;
  }
  
  /**
   * The outcome reaches the owner only through the code passed to deliverResult: 0 on success, 701
   * for a bad or short reply, and 700, 1, 602 or 604 for the caught exceptions.
   */
  public Integer execute()
  {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try
    {
      URL url = new URL(ServerConfig.getInstance().getServerUrl());
      Logger.log("PostHttpRequest", "jxlhPush serverUrl=" + url);
      String apnName = NetworkUtil.getApnName();
      // WAP access points have to go through the carrier's proxy
      if (!TextUtils.isEmpty(apnName))
      {
        // cmwap, 3gwap and uniwap share CMWAP_HOST, ctwap uses CTWAP_HOST, and any other name
        // falls through to a direct connection.
        if ((apnName.equalsIgnoreCase("cmwap")) || (apnName.equalsIgnoreCase("3gwap")) || (apnName.equalsIgnoreCase("uniwap")))
        {
          Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ProxyConfig.CMWAP_HOST, ProxyConfig.PROXY_PORT));
          this.owner.connection = ((HttpURLConnection)url.openConnection(proxy));
        }
        else if (apnName.equalsIgnoreCase("ctwap"))
        {
          Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ProxyConfig.CTWAP_HOST, ProxyConfig.PROXY_PORT));
          this.owner.connection = ((HttpURLConnection)url.openConnection(proxy));
        }
      }
      // If owner.connection was already set on entry, that existing connection is reused here
      // rather than replaced.
      if (this.owner.connection == null) {
        this.owner.connection = ((HttpURLConnection)url.openConnection());
      }
      this.owner.connection.setDoOutput(true);
      this.owner.connection.setDoInput(true);
      this.owner.connection.setUseCaches(false);
      this.owner.connection.addRequestProperty("User-Agent", "AssistantDownloader");
      this.owner.connection.addRequestProperty("Content-Type", "application/octet-stream");
      // Both timeouts are 30 seconds; when either one expires, the request ends in the
      // SocketTimeoutException branch with code 602.
      this.owner.connection.setConnectTimeout(30000);
      this.owner.connection.setReadTimeout(30000);
      outputStream = this.owner.connection.getOutputStream();
      outputStream.write(this.body);
      outputStream.flush();
      // HttpURLConnection throws here for error statuses of 400 and above, so those reach the
      // generic catch with 604 rather than the 701 branch.
      inputStream = this.owner.connection.getInputStream();
      if (this.owner.connection.getResponseCode() == 200)
      {
        if (inputStream != null)
        {
          byte[] response = com.tencent.tmassistantbase.util.StreamUtil.readFully(inputStream);
          // A reply must be longer than 4 bytes; a 4-byte body is reported as 701 with null data.
          if ((response != null) && (response.length > 4))
          {
            this.owner.deliverResult(this.body, response, 0);
            return RequestSender.RESULT_DONE;
          }
          this.owner.deliverResult(this.body, null, 701);
          return RequestSender.RESULT_DONE;
        }
        this.owner.deliverResult(this.body, null, 701);
        return RequestSender.RESULT_DONE;
      }
      this.owner.deliverResult(this.body, null, 701);
      return RequestSender.RESULT_DONE;
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      this.owner.deliverResult(this.body, null, 700);
    }
    catch (ConnectException e)
    {
      e.printStackTrace();
      this.owner.deliverResult(this.body, null, 1);
    }
    catch (SocketTimeoutException e)
    {
      e.printStackTrace();
      this.owner.deliverResult(this.body, null, 602);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.owner.deliverResult(this.body, null, 604);
    }
    finally
    {
      // Each close is wrapped separately so one failure does not skip the rest, and clearing
      // owner.connection lets the next call open a fresh connection.
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (outputStream != null) {
        try
        {
          outputStream.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (this.owner.connection != null)
      {
        this.owner.connection.disconnect();
        this.owner.connection = null;
      }
    }
    return RequestSender.RESULT_DONE;
  }
  
  @Override
  public Object call()
  {
    return execute();
  }
}
