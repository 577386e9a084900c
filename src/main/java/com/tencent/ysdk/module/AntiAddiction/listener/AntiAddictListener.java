package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * The game's prompts for anti-addiction rules; called on the main thread.
 */
public interface AntiAddictListener {
    /** A rule found when the user logged in. */
    void onLoginLimitNotify(AntiAddictRet ret);

    /** A rule returned by a play-time report. */
    void onTimeLimitNotify(AntiAddictRet ret);
}
