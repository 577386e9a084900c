/*
 * One instance is created per payment and holds that payment's PaymentInfo. A ret of 0 picks the
 * outcome from payState, and any other ret picks it from flag. Cancel messages carry the CP order
 * ID in obj, while failures carry either extendInfo or the ret's text. An invalid login token
 * sends a cancel and then posts a logout 500 ms later on the same handler.
 */
package com.quicksdk.apiadapter.tencent.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.TencentConstants;
import com.quicksdk.apiadapter.tencent.UserAdapter;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

/**
 * Turns a YSDK pay result into a WHAT_BUYCOINS message on the PayAdapter handler, with arg1
 * RESULT_SUCCESS, RESULT_CANCEL or RESULT_FAILED.
 */
public class YsdkPayCallback implements PayListener {
    private static final String TAG = ActivityAdapter.TAG;
    /**
     * Used to put the CP order ID into cancel messages.
     */
    private PaymentInfo paymentInfo;

    @Override
    public void OnPayNotify(PayRet ret) {
        Log.d(TAG, "=>OnPayNotify");
        // The message is obtained before branching, so an unlisted payState leaves it unsent and
        // nothing reaches the handler.
        final Handler handler = PayAdapter.getInstance().getHandler();
        final Message message = handler.obtainMessage(TencentConstants.WHAT_BUYCOINS);

        if (ret.ret == 0) {
            switch (ret.payState) {
                // Success carries no obj, only arg1.
                case PayRet.PAYSTATE_PAYSUCC: {
                    Log.d(TAG, "=>OnPayNotify PAYSTATE_PAYSUCC");
                    message.arg1 = TencentConstants.RESULT_SUCCESS;
                    message.sendToTarget();
                    break;
                }
                // State 2 (logged as PAYSTATE_PAYERROR) is a failure whose obj is the SDK's
                // extendInfo.
                case 2:

                    Log.d(TAG, "=>OnPayNotify PAYSTATE_PAYERROR");
                    message.arg1 = TencentConstants.RESULT_FAILED;
                    message.obj = ret.extendInfo;
                    message.sendToTarget();
                    break;
                // State 1 is a cancel whose obj is the order ID taken from the stored PaymentInfo.
                case 1:
                    Log.d(TAG, "=>OnPayNotify PAYSTATE_PAYCANCEL");
                    message.arg1 = TencentConstants.RESULT_CANCEL;
                    message.obj = paymentInfo.getOrderInfo().getCpOrderID();
                    message.sendToTarget();
                    break;
                // An unknown outcome is reported as a failure, with the whole ret text as obj.
                case PayRet.PAYSTATE_PAYUNKOWN:

                    Log.d(TAG, "=>OnPayNotify PAYSTATE_PAYUNKOWN");
                    message.arg1 = TencentConstants.RESULT_FAILED;
                    message.obj = ret.toString();
                    message.sendToTarget();
                    break;

                // No message is sent for other states.
                default:
                    break;
            }
        } else {
            switch (ret.flag) {
                case 3100: {
                    /*
                     * 登录态失效：取消本次支付，随后登出
					 */
                    Log.d(TAG, "=>OnPayNotify Login_TokenInvalid = " + ret.toString());

                    // 支付取消
                    message.arg1 = TencentConstants.RESULT_CANCEL;
                    message.obj = paymentInfo.getOrderInfo().getCpOrderID();
                    message.sendToTarget();

                    // The logout is posted 500 ms later on the same handler, so the cancel message
                    // already queued is handled first. Passing null means logout receives no
                    // activity.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            UserAdapter.getInstance().logout(null);

                        }
                    }, 500);
                    break;
                }
                // Flag 4002 is a failure whose obj is the ret text.
                case 4002: {
                    /*
                     * 支付参数错误
					 */
                    Log.d(TAG, "=>OnPayNotify Pay_Param_Error");
                    message.arg1 = TencentConstants.RESULT_FAILED;
                    message.obj = ret.toString();
                    message.sendToTarget();
                    break;
                }
                // Flag 4001 is handled like payState 1: a cancel carrying the CP order ID.
                case 4001: {
                    /*
                     * 用户取消支付
					 */
                    Log.d(TAG, "=>OnPayNotify Pay_User_Cancle");
                    // 支付取消
                    message.arg1 = TencentConstants.RESULT_CANCEL;
                    message.obj = paymentInfo.getOrderInfo().getCpOrderID();
                    message.sendToTarget();

                    break;
                }
                // Every other non-zero ret is a failure whose obj is the ret text.
                default:
                    Log.d(TAG, "=>OnPayNotify Error");
                    message.arg1 = TencentConstants.RESULT_FAILED;
                    message.obj = ret.toString();
                    message.sendToTarget();
                    break;
            }
        }
    }

    /**
     * The payment info is stored so that cancel messages can carry its CP order ID.
     */
    public YsdkPayCallback(PaymentInfo payInfo) {
        Log.d(TAG, "=>YsdkPayCallback");
        this.paymentInfo = payInfo;
    }

    /**
     * Returns the payment this callback was created for.
     */
    public PaymentInfo getCurrPayInfo() {
        return paymentInfo;
    }

}
