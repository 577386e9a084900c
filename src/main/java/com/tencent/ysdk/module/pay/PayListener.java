package com.tencent.ysdk.module.pay;

/**
 * Receives the result of a recharge or goods purchase.
 */
public interface PayListener {
    /**
     * payState only means something when ret is 0.
     */
    void OnPayNotify(PayRet ret);
}
