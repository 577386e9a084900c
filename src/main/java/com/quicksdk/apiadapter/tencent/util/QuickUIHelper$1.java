package com.quicksdk.apiadapter.tencent.util;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

/**
 * Close icon of the pay result dialog. dismiss() fires the dialog's dismiss listener, which
 * reports the payment's success.
 */
class QuickUIHelper$1 implements View.OnClickListener {

	private final Dialog payFinishDial;

	QuickUIHelper$1(Dialog payFinishDial) {
		this.payFinishDial = payFinishDial;
	}

	@Override
	public void onClick(View arg0) {
		Log.d(QuickUIHelper.TAG, "=>showPayResultDial...payFinishDial.dismiss");
		payFinishDial.dismiss();
	}

}
