/*
 * Connects HTTP callback events to the owning BaseRequest. A non-empty body is parsed as JSON,
 * given a duration_time and passed to the request's onResponse with its ret value. Empty bodies,
 * parse failures and transport failures go to onError with an SDK error code. Each outcome is then
 * reported twice: to ReportManager and as a "ysdkHttpRequest" event through reportStat, both timed
 * from request.startTime.
 */
package com.tencent.ysdk.framework.request;

import java.util.HashMap;
import java.util.Map;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonResponse;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.report.ReportManager;
import com.tencent.ysdk.module.stat.EventReporter;

import org.json.JSONException;

/**
 * 网络请求回调
 */
class RequestCallback extends HttpCallback {
    /**
     * Read for its path and startTime and called back through onResponse and onError.
     */
    final BaseRequest request;

    RequestCallback(BaseRequest request) {
        this.request = request;
    }

    /**
     * requestCost is the time since request.startTime; for a startTime of 1000 and a current time
     * of 1250 it is "250". type is 0 from onResponse and -1 from onFailure.
     */
    public void reportStat(int httpStatus, int type, String msg, int errorCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("path", request.path);
        map.put("requestCost", String.valueOf(System.currentTimeMillis() - request.startTime));
        map.put("statusCode", String.valueOf(httpStatus));
        map.put("errorCode", String.valueOf(errorCode));
        EventReporter.reportLoginEvent("ysdkHttpRequest", type, msg, map,
                request.startTime, true);
    }

    @Override
    public void onResponse(int statusCode, String responseBody) {
        try {
            // An empty body is reported, and handed to the request's onError, as error 100103.
            if (StringUtil.isEmpty(responseBody)) {
                // 返回数据不正确
                Logger.warn("YSDK_REQUEST", "responseBody is null");
                request.onError(100103, "responseBody is null");
                ReportManager.getInstance().reportRequest(request.path, request.startTime, 0, 0,
                        100103);
                reportStat(statusCode, 0, "responseBody is null",
                        100103);
            } else {
                int errorCode;
                try {
                    JsonResponse data = new JsonResponse(responseBody);
                    // A missing or non-integer "ret" throws JSONException and turns the response
                    // into error 100104. The reported code prefers "errcode" over ret, while
                    // onResponse still receives ret: {"ret":0,"errcode":5} calls onResponse(0,
                    // ...) but reports 5.
                    int ret = data.getInt("ret");
                    if (data.has("errcode")) {
                        errorCode = data.getInt("errcode");
                    } else {
                        errorCode = ret;
                    }
                    // 补充duration_time
                    data.put("duration_time", System.currentTimeMillis() - request.startTime);
                    request.onResponse(ret, data);
                } catch (JSONException e) {
                    errorCode = 100104;
                    request.onError(100104, responseBody);
                }
                // Reached after both a successful parse and a 100104 parse failure; the reported
                // size is the raw body length.
                ReportManager.getInstance().reportRequest(request.path, request.startTime, 0,
                        responseBody.length(), errorCode);
                reportStat(statusCode, 0, "http request success",
                        errorCode);
            }
        } catch (Exception e) {
            Logger.debug(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        // Status 0 and statuses 1 to 300 map to 100000, and anything above 300 maps to 100102; for
        // example, 404 gives 100102 and 200 gives 100000.
        int errorCode = 100000;// 其他错误，一般网络问题

        if (statusCode == 0) {// 网络不能访问
            errorCode = 100000;
        } else if (statusCode > 300) {// http error
            errorCode = 100102;
        }

        // The status is added to the message before onError sees it; a null message becomes "null
        // statusCode=...".
        errorMessage += " statusCode=" + statusCode;

        request.onError(errorCode, errorMessage);
        if (errorMessage == null) {
            ReportManager.getInstance().reportRequest(request.path, request.startTime, 0, 0, errorCode);
        } else {
            ReportManager.getInstance().reportRequest(request.path, request.startTime, 0,
                    errorMessage.length(), errorCode);
        }
        reportStat(statusCode, -1, "http request failed", errorCode);
    }
}
