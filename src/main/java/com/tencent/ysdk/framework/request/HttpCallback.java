package com.tencent.ysdk.framework.request;

/**
 * Receives the outcome of one HTTP exchange from RequestManager.
 */
public abstract class HttpCallback {

    /** A 2xx status with the reply body (possibly empty). */
    public abstract void onResponse(int statusCode, String body);

    /** Any other status, or 0 when the server could not be reached. */
    public abstract void onFailure(int statusCode, String msg);
}
