package com.quicksdk.apiadapter.tencent.util;

import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;

/**
 * Cancel listener of the coin refresh dialog: as $5, passes the game's order id to the pay
 * notifier's onCancel.
 */
class QuickUIHelper$12 extends QuickUIHelper$5 {

	QuickUIHelper$12(PaymentInfo paymentInfo) {
		super(paymentInfo);
	}
}
