package com.quicksdk.apiadapter.tencent.util;

import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;

/**
 * Cancel listener of a pay dialog: passes the game's order id to the pay notifier's onCancel.
 */
class QuickUIHelper$12 implements DialogInterface.OnCancelListener {

	private final PaymentInfo paymentInfo;

	QuickUIHelper$12(PaymentInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		Log.d(QuickUIHelper.TAG, "=>pay dialog...return onCancel");
		PayAdapter.getInstance().getPayNorify()
				.onCancel(paymentInfo.getOrderInfo().getCpOrderID());
	}

}
