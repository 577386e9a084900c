package com.tencent.ysdk.module.AntiAddiction.impl.model;

import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * A login rule together with the user it applies to and the login flow's callback.
 */
public class AntiAddictRecord {
    public final AntiAddictRet antiAddictRet;
    public final LoginUserInfo userInfo;
    public final LoginAntiAddictCallBack callBack;

    /**
     * All fields are final, so a record keeps the same rule, user and callback for as long as it
     * exists.
     */
    public AntiAddictRecord(AntiAddictRet antiAddictRet, LoginUserInfo userInfo, LoginAntiAddictCallBack callBack) {
        this.antiAddictRet = antiAddictRet;
        this.userInfo = userInfo;
        this.callBack = callBack;
    }
}
