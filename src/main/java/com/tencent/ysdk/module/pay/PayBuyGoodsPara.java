package com.tencent.ysdk.module.pay;

/**
 * The parameters of a goods purchase in one object.
 */
public class PayBuyGoodsPara {
    /** Extra information handed back in the result's extendInfo. */
    public String ysdkExt;
}
