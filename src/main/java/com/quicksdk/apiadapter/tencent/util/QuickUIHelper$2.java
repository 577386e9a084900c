package com.quicksdk.apiadapter.tencent.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;
import com.quicksdk.apiadapter.tencent.task.QuickActionManager;
import com.quicksdk.apiadapter.tencent.task.TencentBuypropsTask;

/**
 * Click handler for the query dialog's action button. neededCoins is the shortfall, not the order
 * total.
 */
class QuickUIHelper$2 implements View.OnClickListener {

	private final int neededCoins;
	private final PaymentInfo paymentInfo;
	private final Dialog queryResultDia;
	private final Activity act;

	QuickUIHelper$2(int neededCoins,Activity act,PaymentInfo paymentInfo,Dialog queryResultDia){
		this.neededCoins = neededCoins;
		this.act = act;
		this.paymentInfo = paymentInfo;
		this.queryResultDia = queryResultDia;
	}
	@Override
	public void onClick(View arg0) {
	      // With enough balance a buy-props task is queued for the action manager; otherwise only
	      // the shortfall is bought.
	      if (neededCoins <= 0) { // 游戏币账户余额足够，不需要购买游戏币
              Log.d(QuickUIHelper.TAG, "=>showQueryResultView...add buypropsTask");
              TencentBuypropsTask tencentBuypropsTask = new TencentBuypropsTask(
                      act, paymentInfo);
              QuickActionManager.getManager().addTask(
                      tencentBuypropsTask); // 缓存任务
          } else {
              Log.d(QuickUIHelper.TAG, "=>showQueryResultView...buyGameCoin");
              PayAdapter.getInstance().buyGameCoin(
                      paymentInfo, act, neededCoins);
          }

          // Dismiss, not cancel, so the cancel callback that reports the order as cancelled does
          // not fire.
          queryResultDia.dismiss();
	}

}
