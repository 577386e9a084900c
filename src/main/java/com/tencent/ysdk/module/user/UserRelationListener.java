package com.tencent.ysdk.module.user;

/**
 * Receives the result of one relation (user info) query.
 */
public interface UserRelationListener {
    /**
     * Read ret and flag before the open id and nick name.
     */
    void OnRelationNotify(UserRelationRet ret);
}
