package com.quicksdk.apiadapter.tencent.util;

import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;

/**
 * Cancel listener of the payment close dialog: as $5, passes the game's order id to the pay
 * notifier's onCancel.
 */
class QuickUIHelper$8 extends QuickUIHelper$5 {

	QuickUIHelper$8(PaymentInfo paymentInfo) {
		super(paymentInfo);
	}
}
