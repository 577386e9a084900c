package com.tencent.ysdk.module.share.impl;

/**
 * Result of a share: where it went, its code and message, and the extra information passed with
 * the request.
 */
public class ShareRet {
    /** Where a share goes. */
    public enum ShareType {
        QQFriend, QZone, WXFriend, WXTimeline
    }

    /**
     * Null until the share's target is set.
     */
    public ShareType shareType;
    public int retCode;
    public String retMsg = "";
    public String extInfo = "";
}
