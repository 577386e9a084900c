package com.quicksdk.apiadapter.tencent.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * Refresh button of the coin refresh dialog: as $7, dismiss() (no cancel report) and query the
 * balance again as after a coin purchase.
 */
class QuickUIHelper$11 extends QuickUIHelper$7 {

	QuickUIHelper$11(Activity act, Dialog coinsFreshDia) {
		super(act, coinsFreshDia);
	}
}
