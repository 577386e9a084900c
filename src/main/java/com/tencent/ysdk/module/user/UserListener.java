package com.tencent.ysdk.module.user;

/**
 * The game's listener for login results, relation query results and wake-ups from a launch intent.
 */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    /**
     * The wake-up flags 3301, 3302 and 3303 are described on WakeupRet.
     */
    void OnWakeupNotify(WakeupRet ret);
}
