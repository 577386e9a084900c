package com.quicksdk.apiadapter.tencent.util;

import android.app.Dialog;

/**
 * OK button of the payment close dialog: the user confirms closing, so, as $3 does, cancel() lets
 * the cancel listener report the order as cancelled.
 */
class QuickUIHelper$6 extends QuickUIHelper$3 {

	QuickUIHelper$6(Dialog payFinishDia) {
		super(payFinishDia);
	}
}
