package com.quicksdk.apiadapter.tencent.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key of a pay dialog that is not cancelable: cancel() it, so its cancel listener reports the
 * order as cancelled. Other keys go on as usual.
 */
class QuickUIHelper$9 implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				dialog.cancel();
			}
			return true;
		}
		return false;
	}

}
