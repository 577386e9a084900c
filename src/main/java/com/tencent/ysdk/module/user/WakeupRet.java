package com.tencent.ysdk.module.user;

/**
 * The result of a wake-up from a launch intent: flag 3301 needs a login, 3302 is the local account,
 * 3303 is a different account than the local one.
 */
public class WakeupRet {
    /**
     * Starts at -1, which is none of the three wake-up flags, until a result is set.
     */
    public int flag = -1;
    public int platform = 0;
    public String msg = "";
    public String open_id = "";

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + ", platform=" + platform + ", msg=" + msg + ", open_id=" + open_id + "}";
    }
}
