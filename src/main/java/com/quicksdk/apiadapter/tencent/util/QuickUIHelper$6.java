package com.quicksdk.apiadapter.tencent.util;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

/**
 * OK button of the payment close dialog: the user confirms closing, so cancel() lets the cancel
 * listener report the order as cancelled.
 */
class QuickUIHelper$6 implements View.OnClickListener {

	private final Dialog payFinishDia;

	QuickUIHelper$6(Dialog payFinishDia) {
		this.payFinishDia = payFinishDia;
	}

	@Override
	public void onClick(View arg0) {
		Log.d(QuickUIHelper.TAG, "=>showPaymentCloseDialog...payFinishDia.cancel");
		payFinishDia.cancel();
	}

}
