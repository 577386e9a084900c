package com.quicksdk.apiadapter.tencent.util;

import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;

/**
 * Cancel listener of the query dialog. It passes the game's order id to the pay notifier's
 * onCancel, and runs only on cancel, not on dismiss.
 */
class QuickUIHelper$5 implements DialogInterface.OnCancelListener {

	private final PaymentInfo paymentInfo;

	QuickUIHelper$5(PaymentInfo  paymentInfo){
		this.paymentInfo = paymentInfo;
	}
	@Override
	public void onCancel(DialogInterface arg0) {
          Log.d(QuickUIHelper.TAG, "=>showQueryResultView...return onCancel");
          PayAdapter.getInstance().getPayNorify()
                          .onCancel(paymentInfo.getOrderInfo().getCpOrderID());
	}

}
