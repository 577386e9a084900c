package com.quicksdk.apiadapter.tencent.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.quicksdk.apiadapter.tencent.TencentConstants;
import com.quicksdk.apiadapter.tencent.task.QuickActionManager;
import com.quicksdk.apiadapter.tencent.task.TencentQueryTask;

/**
 * Cancel button of the payment close dialog: the user goes on paying. dismiss() (no cancel
 * report), then the balance is queried again as after a coin purchase.
 */
class QuickUIHelper$7 implements View.OnClickListener {

	private final Activity act;
	private final Dialog payFinishDia;

	QuickUIHelper$7(Activity act, Dialog payFinishDia) {
		this.act = act;
		this.payFinishDia = payFinishDia;
	}

	@Override
	public void onClick(View arg0) {
		Log.d(QuickUIHelper.TAG, "=>showPaymentCloseDialog...query again");
		payFinishDia.dismiss();
		QuickActionManager.getManager().addTask(
				new TencentQueryTask(act, TencentConstants.TYPE_AFTERPAY));
	}

}
