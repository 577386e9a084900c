package com.tencent.ysdk.module.pay;

/**
 * Result of a recharge or goods purchase. ret 0 means the request was handled and payState tells
 * how it ended; any other ret is an error described by flag.
 */
public class PayRet {
    public static final int PAYSTATE_PAYUNKOWN = -1;
    public static final int PAYSTATE_PAYSUCC = 0;

    /**
     * Starts at -1, so a result that was never filled in does not read as handled.
     */
    public int ret = -1;
    public int flag;
    /** 0 paid, 1 cancelled, 2 failed, -1 unknown. */
    public int payState = PAYSTATE_PAYUNKOWN;
    /**
     * The text fields start empty rather than null.
     */
    public String msg = "";
    /** The extra information passed with the request, handed back as it was. */
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState
                + ", msg=" + msg + ", extendInfo=" + extendInfo + "}";
    }
}
