package com.tencent.ysdk.module.AntiAddiction.impl.server.result;

import com.tencent.ysdk.libware.util.JsonResponse;
import com.tencent.ysdk.module.AntiAddiction.impl.model.LoginRuleItem;
import com.tencent.ysdk.module.AntiAddiction.impl.model.LoginRuleResult;

import java.util.List;

/**
 * A judgeTiming reply: its ret, the time-limit rules under "instructions" (null when none) and the
 * reply's traceId, read as LoginRuleResult reads login rules.
 */
public class TimeLimitResult {
    public int code;
    public List<LoginRuleItem> records;
    public String traceId;

    public void parseResponse(int ret, JsonResponse response) {
        LoginRuleResult result = new LoginRuleResult(response);
        // code takes the ret passed in, not any code read from the body.
        this.code = ret;
        this.records = result.instructions;
        this.traceId = result.traceId;
    }

    public void parseError(int errorCode, String errorMsg) {
        // On error only code is set. records and traceId stay as they were, which is null for a
        // new result.
        this.code = errorCode;
    }
}
