package com.quicksdk.apiadapter.tencent.util;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

/**
 * Close button of the query dialog.
 */
class QuickUIHelper$3 implements View.OnClickListener {

	private final Dialog queryResultDia;

	QuickUIHelper$3(Dialog  queryResultDia){
		this.queryResultDia = queryResultDia;
	}
	@Override
	public void onClick(View arg0) {

          Log.d(QuickUIHelper.TAG, "=>showQueryResultView...queryResultDia.cancel");
          // cancel() rather than dismiss(), so the dialog's cancel listener tells the game the
          // order was cancelled.
          queryResultDia.cancel();
	}

}
