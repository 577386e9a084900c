package com.tencent.ysdk.framework.request;

/**
 * Receives the parsed result of a request.
 */
public interface ResponseCallback {
    void onResult(Object result);
}
