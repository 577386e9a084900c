/*
 * Builds the request that reports a rule was executed. The query holds the rule name, the
 * instruction trace id and the execution time, followed by the common parameters that
 * buildQueryString gives for the platform and openId. The whole query is appended to the base URL.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.server.request;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.libware.util.JsonResponse;
import com.tencent.ysdk.libware.util.UrlUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.AntiAddiction.impl.server.params.AntiAddictReportData;

/**
 * 规则执行上报请求
 *
 */
public class AntiAddictReportRequest extends BaseRequest {

    private AntiAddictReportData params;

    public AntiAddictReportRequest(AntiAddictReportData data) {
        super("/hope/reportExecute");
        params = data;
    }

    @Override
    protected String getApiPath() {
        StringBuilder path = new StringBuilder();
        // Each value is URL-encoded. The path begins with a question mark, and the common
        // parameters are appended after these three.
        path.append("?").append("ruleName").append("=").append(UrlUtil
                .encode(this.params.ruleName));
        path.append("&").append("instrTraceId").append("=").append(UrlUtil
                .encode(this.params.instrTraceId));
        path.append("&").append("execTime").append("=").append(UrlUtil
                .encode(String.valueOf(this.params.execTime)));

        String param;
        try {
            param = this.buildQueryString(this.params.platform, this.params.openId);
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.errorWithTag("YSDK_DOCTOR", "获取URL通用参数异常");
            // If the common parameters cannot be built, an empty string is returned in place of
            // the URL.
            return "";
        }

        return getUrl() + path.append(param).toString();
    }

    @Override
    protected void onResponse(int ret, JsonResponse response) {

    }

    @Override
    protected void onError(int errorCode, String errorMsg) {

    }
}
