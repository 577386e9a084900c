package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * The login flow's hooks while checkAntiAddictionLoginRules dispatches the login rules.
 */
public interface LoginAntiAddictCallBack {
    /** The user goes on as a visitor. */
    void onVisitorLogin();

    /** The user must register a real name first. */
    void onRegisterRealName();

    /** A login-limit rule applies. */
    void onExecuteInstruction(AntiAddictRet ret);

    /** The user asked to log in; visitorSwitch is the server's visitor switch. */
    void onRequestLogin(int visitorSwitch);
}
