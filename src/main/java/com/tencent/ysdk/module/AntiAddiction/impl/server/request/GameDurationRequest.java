/*
 * Sends accumulated play time to the timing endpoint and turns the reply into a TimeLimitResult.
 * The query holds context, factType, duration and visitor switch, then the common parameters for
 * the platform and openId. Success and failure both produce a TimeLimitResult, through
 * parseResponse or parseError, and both deliver it through the same listener, so callers handle
 * one result type.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.server.request;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.util.JsonResponse;
import com.tencent.ysdk.libware.util.UrlUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.AntiAddiction.impl.server.params.GameDurationData;
import com.tencent.ysdk.module.AntiAddiction.impl.server.result.TimeLimitResult;

/**
 * 游戏时长统计请求
 *
 */
public class GameDurationRequest extends BaseRequest {

    private GameDurationData params;
    private ResponseCallback listener;

    /**
     * data must be non-null because getApiPath reads every field from it.
     */
    public GameDurationRequest(@NonNull GameDurationData data, ResponseCallback listener) {
        super("/hope/judgeTiming");
        params = data;
        this.listener = listener;
    }

    @Override
    protected String getApiPath() {
        StringBuilder path = new StringBuilder();
        path.append("?").append("context").append("=").append(UrlUtil
                .encode(this.params.context));
        path.append("&").append("factType").append("=").append(UrlUtil
                .encode(String.valueOf(this.params.factType)));
        path.append("&").append("duration").append("=").append(UrlUtil
                .encode(String.valueOf(this.params.duration)));
        path.append("&").append("visitor_switch").append("=").append(UrlUtil
                .encode(String.valueOf(this.params.visitorSwitch)));

        String param;
        try {
            param = this.buildQueryString(this.params.platform, this.params.openId);
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.errorWithTag("YSDK_DOCTOR", "获取URL通用参数异常");
            // When the common parameters cannot be built, the empty string is returned as the URL.
            return "";
        }
        // Logs only the request-specific parameters, before the common ones are appended.
        Logger.debug(path.toString());
        return getUrl() + path.append(param).toString();
    }

    @Override
    protected void onResponse(int ret, JsonResponse response) {
        TimeLimitResult result = new TimeLimitResult();
        result.parseResponse(ret, response);
        // A null listener discards the result.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        TimeLimitResult result = new TimeLimitResult();
        result.parseError(errorCode, errorMsg);
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
