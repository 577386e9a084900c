/*
 * Parses the judge-login reply nested in LoginUserInfo into ret, msg, traceId, context and an
 * instruction list. The other fields are read only when a ret key exists. An object without ret
 * therefore yields retCode -1 and all nulls, which the handler treats as having no instructions.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.model;

import com.tencent.ysdk.libware.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LoginRuleResult {
    public int retCode = -1;
    public String message;
    public String traceId;
    public String context;
    /**
     * Null, not empty, when the array is missing or has no entries.
     */
    public List<LoginRuleItem> instructions;

    public LoginRuleResult(JSONObject judgeLoginJson) {
        if (judgeLoginJson != null) {
            try {
                if (judgeLoginJson.has("ret")) {
                    // optInt gives 0 when ret is present but not numeric, so such a reply is not
                    // mistaken for the -1 default.
                    retCode = judgeLoginJson.optInt("ret");
                    if (judgeLoginJson.has("msg")) {
                        message = judgeLoginJson.optString("msg");
                    }
                    if (judgeLoginJson.has("traceId")) {
                        traceId = judgeLoginJson.optString("traceId");
                    }
                    if (judgeLoginJson.has("context")) {
                        context = judgeLoginJson.optString("context");
                    }
                    if (judgeLoginJson.has("instructions")) {
                        JSONArray instructions = judgeLoginJson.optJSONArray("instructions");
                        if (instructions != null && instructions.length() > 0) {
                            this.instructions = new ArrayList<>();
                            for (int i = 0; i < instructions.length(); i++) {
                                // getJSONObject throws on an entry that is not an object. The
                                // catch below keeps the items already added, so the list can be
                                // shorter than the array.
                                this.instructions.add(new LoginRuleItem(instructions.getJSONObject(i)));
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error("LoginJudgeModel parse json error");
            }
        }
    }
}
