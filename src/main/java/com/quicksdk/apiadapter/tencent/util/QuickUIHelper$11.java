package com.quicksdk.apiadapter.tencent.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.quicksdk.apiadapter.tencent.TencentConstants;
import com.quicksdk.apiadapter.tencent.task.QuickActionManager;
import com.quicksdk.apiadapter.tencent.task.TencentQueryTask;

/**
 * Refresh button of the coin refresh dialog: dismiss() (no cancel report) and query the balance
 * again as after a coin purchase.
 */
class QuickUIHelper$11 implements View.OnClickListener {

	private final Activity act;
	private final Dialog coinsFreshDia;

	QuickUIHelper$11(Activity act, Dialog coinsFreshDia) {
		this.act = act;
		this.coinsFreshDia = coinsFreshDia;
	}

	@Override
	public void onClick(View arg0) {
		Log.d(QuickUIHelper.TAG, "=>showCoinRefreshDialog...query again");
		coinsFreshDia.dismiss();
		QuickActionManager.getManager().addTask(
				new TencentQueryTask(act, TencentConstants.TYPE_AFTERPAY));
	}

}
