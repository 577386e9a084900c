package com.quicksdk.apiadapter.tencent.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;

/**
 * Close icon of the coin refresh dialog: dismiss() (no cancel report), then ask the user whether
 * to close the payment.
 */
class QuickUIHelper$10 implements View.OnClickListener {

	private final Activity act;
	private final PaymentInfo paymentInfo;
	private final Dialog coinsFreshDia;

	QuickUIHelper$10(Activity act, PaymentInfo paymentInfo, Dialog coinsFreshDia) {
		this.act = act;
		this.paymentInfo = paymentInfo;
		this.coinsFreshDia = coinsFreshDia;
	}

	@Override
	public void onClick(View arg0) {
		Log.d(QuickUIHelper.TAG, "=>showCoinRefreshDialog...showPaymentCloseDialog");
		coinsFreshDia.dismiss();
		QuickUIHelper.showPaymentCloseDialog(act, paymentInfo);
	}

}
