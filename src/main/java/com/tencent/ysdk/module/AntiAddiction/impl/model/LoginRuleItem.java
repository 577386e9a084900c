/*
 * Holds one login rule instruction parsed from a JSON object. LoginRuleResult builds one per array
 * entry, and the handler copies the fields into an AntiAddictRet. A null object or any missing key
 * leaves the defaults: type -1, modal 0 and null strings.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.model;

import androidx.annotation.NonNull;

import com.tencent.ysdk.libware.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRuleItem {
    public int type = -1;
    public String title;
    public String message;
    public String url;
    public String ruleFamily;
    public String ruleName;
    public int modal = 0;

    public LoginRuleItem(JSONObject singleInstruction) {
        if (singleInstruction != null) {
            // Keys are read in the order type, title, msg, url, modal, ruleName, ruleFamily. A
            // JSONException, such as a non-numeric modal, stops parsing at that key, so earlier
            // fields keep their values and later ones stay at their defaults.
            try {
                if (singleInstruction.has("type")) {
                    type = singleInstruction.getInt("type");
                }
                if (singleInstruction.has("title")) {
                    title = singleInstruction.getString("title");
                }
                if (singleInstruction.has("msg")) {
                    message = singleInstruction.getString("msg");
                }
                if (singleInstruction.has("url")) {
                    url = singleInstruction.getString("url");
                }
                if (singleInstruction.has("modal")) {
                    modal = singleInstruction.getInt("modal");
                }
                if (singleInstruction.has("ruleName")) {
                    ruleName = singleInstruction.getString("ruleName");
                }
                if (singleInstruction.has("ruleFamily")) {
                    ruleFamily = singleInstruction.getString("ruleFamily");
                }
            } catch (JSONException e) {
                Logger.error("SingleInstructionModel parse json error");
            }
        }
    }


    @NonNull
    @Override
    public String toString() {
        // Lists every field, nulls included, for log output.
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(type).append(" title=").append(title)
                .append(" msg=").append(message).append(" url=").append(url).append(" modal=").append(modal)
                .append(" ruleName=").append(ruleName).append(" ruleFamily=").append(ruleFamily);
        return builder.toString();
    }
}
