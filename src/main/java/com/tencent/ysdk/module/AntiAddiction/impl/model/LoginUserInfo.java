/*
 * Parses the visitor login block of a reply: visitor switch, login state, two page URLs and the
 * embedded judge-login result, which the handler uses in message cases 1, 4 and 6. Nothing is read
 * unless visitorSwitch is present. Without it, visitorSwitch and loginState stay -1 and the rest
 * stay null.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.model;

import android.text.TextUtils;

import com.tencent.ysdk.libware.log.Logger;

import org.json.JSONObject;

public class LoginUserInfo {
    public int visitorSwitch = -1;
    public int loginState = -1;
    public String loginUrl;
    public String loginConfirmUrl;
    public LoginRuleResult judgeLoginResult;

    public LoginUserInfo(JSONObject loginInfoJsonObject) {
        if (loginInfoJsonObject != null) {
            try {
                if (loginInfoJsonObject.has("visitorSwitch")) {
                    visitorSwitch = loginInfoJsonObject.optInt("visitorSwitch");
                    if (loginInfoJsonObject.has("visitorLoginUrl")) {
                        loginUrl = loginInfoJsonObject.optString("visitorLoginUrl");
                    }
                    if (loginInfoJsonObject.has("visitorLoginState")) {
                        // loginState keeps -1 when its key is absent, even if visitorSwitch is
                        // set.
                        loginState = loginInfoJsonObject.optInt("visitorLoginState");
                    }
                    if (loginInfoJsonObject.has("visitorLoginConfirmUrl")) {
                        loginConfirmUrl = loginInfoJsonObject.optString("visitorLoginConfirmUrl");
                    }
                    if (loginInfoJsonObject.has("judgeLoginData")) {
                        // judgeLoginData is read as a string and parsed a second time. An empty
                        // value leaves judgeLoginResult null.
                        String judgeLoginData = loginInfoJsonObject.optString("judgeLoginData");
                        if (!TextUtils.isEmpty(judgeLoginData)) {
                            // Malformed judgeLoginData throws here and is caught below, which
                            // leaves judgeLoginResult null while fields read earlier keep their
                            // values.
                            judgeLoginResult = new LoginRuleResult(new JSONObject(judgeLoginData));
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error("VisitorLoginModel parse json error");
            }
        }
    }
}
