/*
 * Builds the Tencent payment dialogs and wires their buttons into the rest of the payment flow.
 * Each dialog is inflated from layout, string, color, id and style resources looked up by name in
 * the activity's package. Each one is set not cancelable, so only a button, or BackKeyListener
 * where it is set, decides how the dialog closes. The split between cancel() and dismiss() carries
 * meaning. cancel() runs OrderCancelListener and reports the order as cancelled. dismiss() closes
 * quietly before the next step: queuing a buy or query task, starting a coin purchase, or opening
 * the payment close dialog.
 */
package com.quicksdk.apiadapter.tencent.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.TencentConstants;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;
import com.quicksdk.apiadapter.tencent.task.QuickActionManager;
import com.quicksdk.apiadapter.tencent.task.TencentBuypropsTask;
import com.quicksdk.apiadapter.tencent.task.TencentQueryTask;

/** 充值界面的弹出框 */
@SuppressLint("DefaultLocale")
public class QuickUIHelper {
	/**
	 * Shares the adapter's log tag. The nested listener classes log through QuickUIHelper.TAG so
	 * every dialog step shows up under one tag.
	 */
	static final String TAG = ActivityAdapter.TAG;

	/**
	 * 需要刷新渠道游戏币的弹出框
	 * 
	 * @param act
	 * @param paymentInfo
	 * @param coinsEquipped
	 */
	public static void showCoinRefreshDialog(final Activity act,
			final PaymentInfo paymentInfo, final int coinsEquipped) {
		Log.d(TAG, "=>showCoinRefreshDialog");

		final Resources rs = act.getResources();
		final String pkName = act.getPackageName();

		final Dialog coinsFreshDia = new Dialog(act, rs.getIdentifier(
				"qk_game_style_loading", "style", pkName));
		coinsFreshDia.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 渠道游戏币刷新对话框视图内容
		View coinsRefreshDiaView = LayoutInflater.from(act).inflate(
				rs.getIdentifier("quick_coins_refresh_dialog", "layout", pkName),
				null);

		// 腾讯账户游戏币
		final String tencentAccountCoins = rs.getString(rs.getIdentifier(
				"quick_tencent_payment_account", "string", pkName));
		String strCoinsEquipped = coinsEquipped + "";
		String fullContent = tencentAccountCoins + strCoinsEquipped;
		SpannableStringBuilder builder = new SpannableStringBuilder(fullContent);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		// The red range is the first place the number's digits appear in the full text. Example: a
		// label ending in a colon plus "120" colours just the three trailing digits, as long as
		// the label itself holds no such digit run.
		builder.setSpan(
				redSpan,
				fullContent.indexOf(strCoinsEquipped),
				fullContent.indexOf(strCoinsEquipped)
						+ strCoinsEquipped.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView tencentCoins = coinsRefreshDiaView
				.findViewById(rs.getIdentifier(
						"quicksdk_txt_account_last_count", "id", pkName));
		tencentCoins.setText(builder);

		// 对话框的右上角的关闭按钮
		ImageView closeBtn = coinsRefreshDiaView
				.findViewById(rs.getIdentifier("quick_img_close_dia", "id",
						pkName));
		// The close icon leads on to the payment close dialog rather than cancelling the order
		// right away.
		closeBtn.setOnClickListener(new CoinRefreshCloseListener(act, paymentInfo,
				coinsFreshDia));

		// 刷新腾讯账户游戏币的按钮
		Button coinsFreshBtn = coinsRefreshDiaView
				.findViewById(rs.getIdentifier("skm_btn_query_action", "id",
						pkName));
		// Refreshing dismisses this dialog and queues a fresh balance query of the after-pay type.
		coinsFreshBtn.setOnClickListener(new QueryAgainListener(
				act, coinsFreshDia));

		coinsFreshDia.setContentView(coinsRefreshDiaView,
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

		// With cancelable false, the back key and outside taps no longer cancel by default. The
		// BackKeyListener set below restores back as an explicit cancel(), so back reaches
		// OrderCancelListener while outside taps do nothing.
		coinsFreshDia.setCancelable(false);
		coinsFreshDia
				.setOnCancelListener(new OrderCancelListener(paymentInfo));// 取消对话框回调

		coinsFreshDia.setOnKeyListener(new BackKeyListener());
		coinsFreshDia.show();
	}

	/**
	 * 腾讯结果返回提示的界面
	 * 
	 * @param act
	 */
	public static void showPayResultDial(Activity act,
			DialogInterface.OnDismissListener cancelListener) {
		// This dialog has no BackKeyListener and is not cancelable, so the back key does nothing
		// here. It closes only through its close icon.
		Log.d(TAG, "=>showPayResultDial");
		Dialog payFinishDial = new Dialog(
				act,
				act.getResources().getIdentifier("qk_game_style_loading",
						"style", act.getPackageName()));
		payFinishDial.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(act).inflate(
				act.getResources().getIdentifier(
						"quick_tencent_pay_finished", "layout",
						act.getPackageName()), null);
		ImageView closeBtn = view.findViewById(act.getResources()
				.getIdentifier("quick_img_close_dia", "id",
						act.getPackageName()));
		closeBtn.setOnClickListener(new PayResultCloseListener(payFinishDial));
		payFinishDial.setContentView(view);
		payFinishDial.setCancelable(false);
		// The dismiss listener also fires when the close icon calls dismiss(). With a null
		// listener, closing the dialog reports nothing.
		if (cancelListener != null)
			payFinishDial.setOnDismissListener(cancelListener);
		payFinishDial.show();
	}

	/** 点击游戏关闭充值弹出 */
	public static void showPaymentCloseDialog(final Activity act,
			final PaymentInfo paymentInfo) {
		Log.d(TAG, "=>showPaymentCloseDialog");

		final Resources rs = act.getResources();
		final String pkName = act.getPackageName();

		final Dialog payFinishDia = new Dialog(act, rs.getIdentifier(
				"qk_game_style_loading", "style", pkName));
		payFinishDia.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 充值关闭弹出框的视图内容
		View payCloseDiaView = LayoutInflater.from(act).inflate(
				rs.getIdentifier("quick_payment_close_dialog", "layout",
						pkName), null);

		// 最上方的提示内容TextView的构造
		TextView payCloseNotice = payCloseDiaView
				.findViewById(rs.getIdentifier(
						"quicksdk_txt_payment_close_notice", "id", pkName));
		// The notice is two strings joined together. Only the second part is coloured orange, so
		// it can be styled on its own.
		String noticePayStr1 = rs.getString(rs.getIdentifier(
				"quick_tencent_payment_close_str1", "string", pkName));
		String noticePayStr2 = rs.getString(rs.getIdentifier(
				"quick_tencent_payment_close_str2", "string", pkName));
		String noticePayContent = noticePayStr1 + noticePayStr2;
		SpannableStringBuilder builder = new SpannableStringBuilder(
				noticePayContent);
		int color = rs.getColor(rs.getIdentifier("skymoons_txt_orange",
				"color", pkName));
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(color);
		builder.setSpan(yellowSpan,
				noticePayContent.indexOf(noticePayStr2),
				noticePayContent.indexOf(noticePayStr2)
						+ noticePayStr2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		payCloseNotice.setText(builder);

		// 确定按钮
		Button okBtn = payCloseDiaView.findViewById(rs.getIdentifier(
				"skm_btn_determine", "id", pkName));
		// OK calls cancel() on this dialog, so confirming the close reports the order as cancelled
		// through the cancel listener set below.
		okBtn.setOnClickListener(new CancelDialogListener(payFinishDia));

		// 取消按钮
		Button cancelBtn = payCloseDiaView.findViewById(rs
				.getIdentifier("skm_btn_cancel", "id", pkName));
		// Cancel here means the user keeps paying. The dialog is dismissed without a cancel
		// report, and the balance is queried again.
		cancelBtn.setOnClickListener(new QueryAgainListener(
				act,payFinishDia));

		payFinishDia.setContentView(payCloseDiaView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		payFinishDia.setCancelable(false);
		payFinishDia
				.setOnCancelListener(new OrderCancelListener(paymentInfo));
		payFinishDia.setOnKeyListener(new BackKeyListener());
		payFinishDia.show();
	}

	/**
	 * 判断腾讯账户游戏币是否足够支付的对话框
	 * 
	 * @param act
	 * @param paymentInfo
	 * @param tencentAccountCoins
	 * @param neededEquipped
	 */
	public static void showQueryResultView(final Activity act,
			final PaymentInfo paymentInfo, final int tencentAccountCoins,
			final int neededEquipped) {
		Log.d(TAG, "=>showQueryResultView");

		// The price in coins is amount times payRate, with the fraction cut off by the int cast.
		// Example: amount 6.0 and payRate 10 give 60 coins. With a balance of 45,
		// needEquippedCoins is 15. A balance of 60 or more makes it zero or negative.
		int neededCoins = (int) (paymentInfo.getOrderInfo().getAmount() * PayAdapter.payRate);
		int needEquippedCoins = neededCoins - tencentAccountCoins;// 还差的钱

		Log.d(TAG, "=>showQueryResultView actualAmount = " + needEquippedCoins
				+ ", payRate = " + PayAdapter.payRate);

		final Resources rs = act.getResources();
		final String pkName = act.getPackageName();

		final Dialog queryResultDia = new Dialog(act, rs.getIdentifier(
				"qk_game_style_loading", "style", pkName));
		queryResultDia.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 充值对话框的视图内容
		View payLayoutView = LayoutInflater.from(act).inflate(
				rs.getIdentifier("quick_query_result_dialog", "layout", pkName),
				null);

		// 游戏名 + * + 购买个数的颜色修改
		int yellowColor = rs.getColor(rs.getIdentifier("skymoons_txt_orange",
				"color", pkName));
		TextView paymentDesc = payLayoutView
				.findViewById(rs.getIdentifier("quicksdk_txt_payment_desc",
						"id", pkName));
		String goodsNameAndCount = paymentInfo.getOrderInfo().getGoodsName()
				+ " * " + paymentInfo.getOrderInfo().getCount();
		String tencentPayGoodsDesc = rs.getString(rs.getIdentifier(
				"quick_tencent_notice_payment", "string", pkName))
				+ " " + goodsNameAndCount;
		SpannableStringBuilder b = new SpannableStringBuilder(
				tencentPayGoodsDesc);
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(yellowColor);
		b.setSpan(yellowSpan,
				tencentPayGoodsDesc.indexOf(goodsNameAndCount),
				tencentPayGoodsDesc.indexOf(goodsNameAndCount)
						+ goodsNameAndCount.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		paymentDesc.setText(b);

		// 应该支付多少游戏币
		TextView shouldPayCount = payLayoutView
				.findViewById(rs.getIdentifier(
						"quicksdk_txt_account_payment_count", "id", pkName));
		String shouldPayCountStr = rs.getString(rs.getIdentifier(
				"quick_tencent_payment_count", "string", pkName));
		// 这个金额要用户按照实际价格来的
		String shouldPayCountStr2 = String.format("%d", (int) (paymentInfo
				.getOrderInfo().getAmount() * PayAdapter.payRate));
		String shouldPayCountContent = shouldPayCountStr + shouldPayCountStr2;
		SpannableStringBuilder b2 = new SpannableStringBuilder(
				shouldPayCountContent);
		b2.setSpan(
				new ForegroundColorSpan(yellowColor),
				shouldPayCountContent.indexOf(shouldPayCountStr2),
				shouldPayCountContent.indexOf(shouldPayCountStr2)
						+ shouldPayCountStr2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		shouldPayCount.setText(b2);

		// 腾讯账户的余额构造
		TextView tencentAccountCoinsView = payLayoutView
				.findViewById(rs.getIdentifier(
						"quicksdk_txt_account_last_count", "id", pkName));
		String tencentAccountCoinsStr = rs.getString(rs.getIdentifier(
				"quick_tencent_payment_account", "string", pkName));
		// %d prints the balance with at least one digit, so a zero balance shows as "0" and the
		// span below still has text to colour.
		String tencentAccountCoinsStr2 = String.format("%d",
				tencentAccountCoins);// 余额显示value拥有至少一个位数
		String tencentAccountCoinsContent = tencentAccountCoinsStr
				+ tencentAccountCoinsStr2;
		SpannableStringBuilder b3 = new SpannableStringBuilder(
				tencentAccountCoinsContent);
		b3.setSpan(
				new ForegroundColorSpan(yellowColor),
				tencentAccountCoinsContent.indexOf(tencentAccountCoinsStr2),
				tencentAccountCoinsContent.indexOf(tencentAccountCoinsStr2)
						+ tencentAccountCoinsStr2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tencentAccountCoinsView.setText(b3);

		Button queryBuyButton = payLayoutView.findViewById(rs
				.getIdentifier("skm_btn_query_action", "id", pkName));
		if (needEquippedCoins <= 0) {// 应该支付的游戏币小于等于腾讯账户余额
			// setText with an int treats the value as a string resource id, so the button shows
			// that string and not the number.
			queryBuyButton.setText(rs.getIdentifier(
					"quick_tencent_payment_enough", "string", pkName));
		} else {// 不足够，则显示差额
			String noticePayStr = rs.getString(rs.getIdentifier(
					"quick_tencent_payment_not_enough", "string", pkName));
			// The shortfall is turned back into money by dividing by payRate in float. Example: 15
			// coins at payRate 10 gives "1.50元". The format uses the default locale, which can
			// change the decimal separator.
			String noticePayStr2 = String.format("%.2f%s", needEquippedCoins
					* 1F / PayAdapter.payRate, "元");
			String noticePayContent = noticePayStr + noticePayStr2;
			Log.d(TAG, "=>showQueryResultView noticePayStr = " + noticePayStr
					+ ", noticePayCount = " + noticePayStr2
					+ ", noticePayContent = " + noticePayContent);
			SpannableStringBuilder b4 = new SpannableStringBuilder(
					noticePayContent);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
			// The white span and the bold span cover the same range, so only the amount stands out
			// inside the button text.
			b4.setSpan(
					whiteSpan,
					noticePayContent.indexOf(noticePayStr2),
					noticePayContent.indexOf(noticePayStr2)
							+ noticePayStr2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			b4.setSpan(boldSpan, noticePayContent.indexOf(noticePayStr2),
					noticePayContent.indexOf(noticePayStr2)
							+ noticePayStr2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			queryBuyButton.setText(b4);
		}
		// The listener gets the same shortfall that chose the button text, so the label and the
		// action always agree on whether coins must be bought.
		queryBuyButton
				.setOnClickListener(new QueryActionListener(needEquippedCoins,
						act, paymentInfo, queryResultDia));

		ImageView closeBtn = payLayoutView
				.findViewById(rs.getIdentifier("skm_title_img_right", "id",
						pkName));
		// The title close icon cancels, not dismisses, so closing here reports the order as
		// cancelled.
		closeBtn.setOnClickListener(new CancelDialogListener(queryResultDia));

		queryResultDia.setContentView(payLayoutView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		queryResultDia.setCancelable(false);
		queryResultDia.setOnKeyListener(new BackKeyListener());
		queryResultDia
				.setOnCancelListener(new OrderCancelListener(paymentInfo));
		queryResultDia.show();
	}

	/**
	 * Close icon of the pay result dialog. dismiss() fires the dialog's dismiss listener, which
	 * reports the payment's success.
	 */
	private static class PayResultCloseListener implements View.OnClickListener {

		/**
		 * The dialog this close icon belongs to. Its dismiss listener, if any, was set by
		 * showPayResultDial.
		 */
		private final Dialog payFinishDial;

		PayResultCloseListener(Dialog payFinishDial) {
			this.payFinishDial = payFinishDial;
		}

		@Override
		public void onClick(View arg0) {
			Log.d(QuickUIHelper.TAG, "=>showPayResultDial...payFinishDial.dismiss");
			payFinishDial.dismiss();
		}

	}

	private static class QueryActionListener implements View.OnClickListener {

		/**
		 * Holds the shortfall worked out by showQueryResultView, not the full price. It is zero or
		 * negative when the balance already covers the order.
		 */
		private final int neededCoins;
		private final PaymentInfo paymentInfo;
		private final Dialog queryResultDia;
		private final Activity act;

		QueryActionListener(int neededCoins,Activity act,PaymentInfo paymentInfo,Dialog queryResultDia){
			this.neededCoins = neededCoins;
			this.act = act;
			this.paymentInfo = paymentInfo;
			this.queryResultDia = queryResultDia;
		}
		@Override
		public void onClick(View arg0) {
		      // With enough coins, the props purchase is queued as a task. Otherwise buyGameCoin
		      // is asked for exactly the missing number of coins, for example 15.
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

	          // dismiss() rather than cancel(), so moving on to buying does not trigger the order
	          // cancel report.
	          queryResultDia.dismiss();
		}

	}

	/**
	 * Close button of the query dialog, and OK button of the payment close dialog (the user
	 * confirms closing).
	 */
	private static class CancelDialogListener implements View.OnClickListener {

		private final Dialog dialog;

		CancelDialogListener(Dialog dialog){
			this.dialog = dialog;
		}
		@Override
		public void onClick(View arg0) {

	          Log.d(QuickUIHelper.TAG, "=>showQueryResultView...queryResultDia.cancel");
	          // cancel() runs the dialog's OnCancelListener. For the dialogs built in this class
	          // that is OrderCancelListener, so the order is reported cancelled.
	          dialog.cancel();
		}

	}

	/**
	 * Back key of a pay dialog that is not cancelable: cancel() it, so its cancel listener reports the
	 * order as cancelled. Other keys go on as usual.
	 */
	private static class BackKeyListener implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Both the down and up events of the back key are consumed, so the default back
			// handling never runs. cancel() is called only on the up event, so one press cancels
			// only once.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					dialog.cancel();
				}
				return true;
			}
			return false;
		}

	}

	/**
	 * Cancel listener of the query, payment close and coin refresh dialogs. It passes the game's order id to the pay notifier's
	 * onCancel, and runs only on cancel, not on dismiss.
	 */
	private static class OrderCancelListener implements DialogInterface.OnCancelListener {

		private final PaymentInfo paymentInfo;

		OrderCancelListener(PaymentInfo  paymentInfo){
			this.paymentInfo = paymentInfo;
		}
		@Override
		public void onCancel(DialogInterface arg0) {
	          Log.d(QuickUIHelper.TAG, "=>showQueryResultView...return onCancel");
	          // The order id reported here is the game's own id from the order info, not the
	          // channel order id.
	          PayAdapter.getInstance().getPayNotify()
	                          .onCancel(paymentInfo.getOrderInfo().getCpOrderID());
		}

	}

	/**
	 * Cancel button of the payment close dialog (the user goes on paying) and refresh button of the
	 * coin refresh dialog: dismiss() (no cancel report), then the balance is queried again as after
	 * a coin purchase.
	 */
	private static class QueryAgainListener implements View.OnClickListener {

		private final Activity act;
		private final Dialog dialog;

		QueryAgainListener(Activity act, Dialog dialog) {
			this.act = act;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View arg0) {
			Log.d(QuickUIHelper.TAG, "=>showPaymentCloseDialog...query again");
			// The dialog is dismissed before the query task is queued. No cancel report goes out,
			// and the task's result can then open a new dialog.
			dialog.dismiss();
			QuickActionManager.getManager().addTask(
					new TencentQueryTask(act, TencentConstants.TYPE_AFTERPAY));
		}

	}

	/**
	 * Close icon of the coin refresh dialog: dismiss() (no cancel report), then ask the user whether
	 * to close the payment.
	 */
	private static class CoinRefreshCloseListener implements View.OnClickListener {

		private final Activity act;
		private final PaymentInfo paymentInfo;
		private final Dialog coinsFreshDia;

		CoinRefreshCloseListener(Activity act, PaymentInfo paymentInfo, Dialog coinsFreshDia) {
			this.act = act;
			this.paymentInfo = paymentInfo;
			this.coinsFreshDia = coinsFreshDia;
		}

		@Override
		public void onClick(View arg0) {
			Log.d(QuickUIHelper.TAG, "=>showCoinRefreshDialog...showPaymentCloseDialog");
			// Dismissing first keeps the refresh dialog from firing its cancel listener. The close
			// dialog that follows then decides between cancelling the order and querying again.
			coinsFreshDia.dismiss();
			QuickUIHelper.showPaymentCloseDialog(act, paymentInfo);
		}

	}

}
