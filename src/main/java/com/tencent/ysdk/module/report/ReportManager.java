package com.tencent.ysdk.module.report;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Records the outcome of every SDK HTTP request in the log.
 */
public class ReportManager {
    private static final String TAG = "YSDK_REPORT";
    private static volatile ReportManager instance;

    /**
     * Double-checked locking: volatile makes the outer check see only a fully built instance.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param sentBytes     bytes sent
     * @param receivedBytes bytes received
     * @param errorCode     0 or the server's code on success, the SDK's error code otherwise
     */
    public void reportRequest(String path, long startTime, int sentBytes, int receivedBytes, int errorCode) {
        // cost is measured here, so it also counts any time between the request's end and this
        // call.
        Logger.log(TAG, "path=" + path + " cost=" + (System.currentTimeMillis() - startTime)
                + " sent=" + sentBytes + " received=" + receivedBytes + " errorCode=" + errorCode);
    }
}
