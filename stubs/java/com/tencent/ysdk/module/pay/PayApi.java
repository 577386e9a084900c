// Stand-in for the billing service (coin recharge and goods purchase) that YSDKInnerApi's
// recharge, buyGoods and getPayProductId forward to. It answers every request unpaid; only a
// test's own payNext() call makes the next request pay. A paid recharge credits the coins it buys
// to the order server stand-in's account (Connect). It sells no products, so it has no product ids.
package com.tencent.ysdk.module.pay;

import com.quicksdk.net.Connect;

public class PayApi {
    private static final PayApi INSTANCE = new PayApi();

    private boolean payNext;

    public static PayApi getInstance() {
        return INSTANCE;
    }

    /** Makes the next recharge or purchase pay (a test's own call). */
    public synchronized void payNext() {
        payNext = true;
    }

    public void recharge(String zoneId, String saveValue, byte[] resData, String ysdkExt,
            PayListener listener) {
        answer(Integer.parseInt(saveValue), ysdkExt, listener);
    }

    public void buyGoods(String ysdkExt, PayListener listener) {
        answer(0, ysdkExt, listener);
    }

    public String getPayProductId() {
        return "";
    }

    /** coins: what a paid request credits to the account (a recharge's amount; 0 for goods). */
    private void answer(int coins, String ysdkExt, PayListener listener) {
        PayRet ret = new PayRet();
        ret.extendInfo = ysdkExt;
        synchronized (this) {
            if (payNext) {
                ret.ret = 0;
                ret.payState = PayRet.PAYSTATE_PAYSUCC;
                payNext = false;
                Connect.getInstance().credit(coins);
            } else {
                ret.ret = 1;
                ret.msg = "unpaid";
            }
        }
        if (listener != null) {
            listener.OnPayNotify(ret);
        }
    }
}
