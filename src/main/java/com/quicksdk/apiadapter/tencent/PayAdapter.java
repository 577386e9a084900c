/*
 * Runs a Tencent YSDK payment as a chain of queued tasks and main-looper messages that all share
 * one PaymentInfo and one activity. pay stores the order, refreshes payRate from config and queues
 * a prepay balance query. handleMessage dispatches on msg.what: query results either show the
 * balance view or, after a top-up, compare the order cost with the balance to pick a recharge
 * dialog or a props purchase. A coin purchase leads to an after-pay query, and a goods purchase
 * ends the flow. Outcomes reach the game's PayNotifier through TenPayNotify on the UI thread.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.tencent.callback.YsdkPayCallback;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;
import com.quicksdk.apiadapter.tencent.task.DelayPaymentManager;
import com.quicksdk.apiadapter.tencent.task.DelayPaymentTask;
import com.quicksdk.apiadapter.tencent.task.QuickActionManager;
import com.quicksdk.apiadapter.tencent.task.TencentBuypropsTask;
import com.quicksdk.apiadapter.tencent.task.TencentQueryTask;
import com.quicksdk.apiadapter.tencent.util.QuickUIHelper;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class PayAdapter implements IPayAdapter, Callback {
	static final String TAG = ActivityAdapter.TAG;
	public static final int DEFAULT_RATE = 10;
	/**
	 * Multiplier applied to the order amount before it is compared with the queried balance. It is
	 * static and overwritten by every pay() through setPayRate.
	 */
	public static int payRate = DEFAULT_RATE;

	/**
	 * Set by pay(). The message handlers use it for dialogs, toasts and resource lookups, and
	 * TenPayNotify uses it to reach the UI thread, so it must be set before any message is
	 * handled.
	 */
	Activity activity;

	class ResultDismissListener implements OnDismissListener {
		public void onDismiss(DialogInterface dialog) {
			Log.d(TAG, "handleBuyGoods...RESULT_SUCCESS...onDismiss");
			// Reads paymentInfo when the dialog closes, not when it opened, so the success report
			// is tied to the dismissal.
			payNotify.onSuccess(paymentInfo.getOrderId(), paymentInfo
					.getOrderInfo().getCpOrderID(), paymentInfo.getOrderInfo()
					.getExtrasParams());
		}
	}
	
	/**
	 * Null until the first pay(). Every message handler dereferences it.
	 */
	PaymentInfo paymentInfo;
	/** Bound to the main looper, so callbacks run on the UI thread. */
	Handler handler = new Handler(Looper.getMainLooper(), this);
	public String orderId;
	
	TenPayNotify payNotify = new TenPayNotify();

	/**
	 * Initialization-on-demand holder: the JVM creates INSTANCE once, thread-safely, the first
	 * time AdapterHolder is loaded.
	 */
	public static PayAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	public PaymentInfo getCurrentPayInfo(){
		return paymentInfo;
	}
	
	static class AdapterHolder {
		public static PayAdapter INSTANCE = new PayAdapter();
	}

	/**
	 * Replaces paymentInfo on every call, so only one payment can be tracked at a time; later
	 * Handler messages always refer to the latest order. message is never read.
	 */
	public void pay(Activity context, String orderId,
			String message, OrderInfo orderInfo,
			GameRoleInfo gameRoleInfo) {
		Log.d(TAG, "pay");
		this.paymentInfo = new PaymentInfo();
		paymentInfo.setOrderId(orderId);
		paymentInfo.setOrderInfo(orderInfo);
		this.activity = context;
		// The rate is refreshed before the query is queued, so the later after-pay shortfall
		// calculation uses the current config value.
		setPayRate();
		try {
			// The query runs through the shared QuickActionManager. handleQueryMessage treats the
			// arg1 of the resulting message as this query type.
			QuickActionManager.getManager().addTask(new TencentQueryTask(activity,
					TencentConstants.TYPE_PREPAY));
		} catch (Exception e) {
			// The exception is only logged and reported here; no PayNotifier callback is sent for
			// it.
			Log.e(TAG, "pay Exception");
			ExUtils.printThrowableInfo(e);
			ExCollector.reportError(e, ExNode.PAY);
		}
	}

	/**
	 * Zero, negative or unparsable channel_rate values all fall back to DEFAULT_RATE. Example: "5"
	 * gives 5, "0" gives 10, "abc" throws NumberFormatException and gives 10.
	 */
	private static void setPayRate() {
		try {
			int configuredRate = Integer.parseInt(AppConfig.getInstance().getConfigValue(
					"channel_rate"));
			payRate = (configuredRate <= 0) ? DEFAULT_RATE : configuredRate;// 设置默认值
		} catch (Exception e) {
			Log.e(TAG, "setPayRate Exception");
			ExUtils.printThrowableInfo(e);
			// 获取异常，就使用默认的比例值
			payRate = DEFAULT_RATE;
		}
		Log.d(TAG, "setPayRate payRate = " + payRate);
	}

	/**
	 * 购买应用的游戏币
	 */
	public void buyGameCoin(final PaymentInfo info, Activity ctx, int payAmounts) {
		// Loads the icon asset, then hands payAmounts to YSDK recharge. A missing or empty asset
		// fails the order at once through the game's PayNotifier, called directly rather than
		// through TenPayNotify.
		Log.d(TAG, "buyGameCoin");
		UserLoginRet ret = new UserLoginRet(); // 获取最近一次登录成功的账号信息
		YSDKApi.getLoginRecord(ret);
		String saveValue = String.valueOf(payAmounts);
		InputStream is;
		try {
			is = ctx.getAssets().open("payment_good_q.png");
			// available() is used as a non-empty check, and a result of zero or less is treated as
			// a missing image.
			int length = is.available();

			if (length <= 0) {
				is.close();
				PayNotifier gameNotifier = QuickSDK.getInstance()
						.getPayNotifier();
				if (gameNotifier != null) {
					gameNotifier.onFailed(info.getOrderInfo().getCpOrderID(),
							"get png failed", "");
				}
				Log.d(TAG,
						"buyGameCoin read assets/payment_good_q.png failed , please check it");
				return;
			}
		} catch (Exception e) {
			Log.e(TAG, "buyGameCoin Exception = " + e.getMessage());
			e.printStackTrace();
			PayNotifier gameNotifier = QuickSDK.getInstance()
					.getPayNotifier();
			if (gameNotifier != null) {
				gameNotifier.onFailed(info.getOrderInfo().getCpOrderID(),
						"get png failed", "");
			}
			return;
		}

		// The image is decoded and re-encoded as PNG at quality 100, which PNG ignores because it
		// is lossless, and the bytes are passed to recharge as the icon.
		Bitmap bmp = BitmapFactory.decodeStream(is);
		try {
			// The stream is closed only after decoding, and a failure to close is ignored.
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		byte[] buf = baos.toByteArray();

		Log.d(TAG, "buyGameCoin...recharge saveValue = " + saveValue);
		// The recharge outcome goes to a YsdkPayCallback built with the PaymentInfo passed in, not
		// with the field.
		YSDKApi.recharge("1", saveValue, false, buf, "ysdkExt",
				new YsdkPayCallback(info));
	}

	public String getPayParams() {
		return null;
	}

	/**
	 * Runs on the main thread because handler is bound to the main looper. Returning false lets
	 * Handler also call its own handleMessage, which a plain Handler leaves empty.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TencentConstants.WHAT_QUERY:
			Log.d(TAG, "handleMessage TencentConstants.WHAT_QUERY");
			handleQueryMessage(msg);
			break;
		case TencentConstants.WHAT_BUYCOINS:
			Log.d(TAG, "handleMessage TencentConstants.WHAT_BUYCOINS");
			handleBuyCoins(msg);
			break;
		case TencentConstants.WHAT_BUYGOODS:
			Log.d(TAG, "handleMessage TencentConstants.WHAT_BUYGOODS");
			handleBuyGoods(msg);
			break;
		default:
			Log.d(TAG, "handleMessage default msg.what = " + msg.what);
			break;
		}
		return false;
	}

	private void handleQueryMessage(Message msg) {
		Log.d(TAG, "handleQueryMessage");
		// Query messages carry the query type in arg1 and the result code in arg2.
		int queryType = msg.arg1;
		int queryResult = msg.arg2;
		Log.d(TAG, "handleQueryMessage queryType = " + queryType
				+ ", queryResult = " + queryResult);
		if (queryResult == TencentConstants.RESULT_SUCCESS) {
			Log.d(TAG, "handleQueryMessage...if success");
			// On success msg.obj must be an Integer balance; on failure (the RESULT_FAILED branch
			// below) it is a String message.
			int balance = (Integer) msg.obj;
			Log.d(TAG, "handleQueryMessage...if success balance = " + balance);
			Log.d(TAG,
					"handleQueryMessage...if success amount = "
							+ paymentInfo.getOrderInfo().getAmount());

			// Prepay query: the balance is shown before any purchase is started.
			if (queryType == TencentConstants.TYPE_PREPAY) {
				Log.d(TAG,
						"handleQueryMessage...if success TYPE_PREPAY...showQueryResultView");
				QuickUIHelper.showQueryResultView(activity, paymentInfo,
						balance, queryType);
			} else if (queryType == TencentConstants.TYPE_AFTERPAY) {
				// Shortfall is amount times payRate minus balance. Example: amount 6, rate 10,
				// balance 45 gives 15, so the recharge dialog is shown; balance 80 gives -20, so
				// props are bought. The (int) cast drops any fractional part.
				int actualAmount = (int) (paymentInfo.getOrderInfo()
						.getAmount() * payRate
						- balance);
				Log.d(TAG,
						"handleQueryMessage...if success TYPE_AFTERPAY actualAmount = "
								+ actualAmount);
				// 如果不能完全抵扣，则需要显示充值框充值
				if (actualAmount > 0) {
					Log.d(TAG,
							"handleQueryMessage...if success TYPE_AFTERPAY...showCoinRefreshDialog");
					QuickUIHelper.showCoinRefreshDialog(activity, paymentInfo,
							balance);
				} else { // 余额足够，直接购买道具
					Log.d(TAG,
							"handleQueryMessage...if success TYPE_AFTERPAY...add TencentBuypropsTask");
					QuickActionManager.getManager().addTask(new TencentBuypropsTask(
							activity, paymentInfo));
				}
			} else {
				Log.d(TAG, "handleQueryMessage...if success...else");
			}
		} else if (queryResult == TencentConstants.RESULT_FAILED) {
			Log.d(TAG, "handleQueryMessage...else if failed or net error");
			String errorMessage = (String) msg.obj;
			// Looks up the string resource quick_tencent_query_failed by name, so it must exist in
			// the app package.
			int queryFailedResId = activity
					.getResources()
					.getIdentifier("quick_tencent_query_failed", "string",
							activity.getPackageName());
			// 发送支付失败消息
			if (queryType == TencentConstants.TYPE_PREPAY) {
				// The trace code is "10" for a prepay failure and "11" for an after-pay failure,
				// and the toast shows the same code.
				payNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
						errorMessage, "10");

				Toast.makeText(
						activity,
						activity.getString(queryFailedResId) + ":"
								+ errorMessage + ":" + 10, Toast.LENGTH_LONG)
						.show();
			} else if (queryType == TencentConstants.TYPE_AFTERPAY) {
				payNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
						errorMessage, "11");
				Toast.makeText(
						activity,
						activity.getString(queryFailedResId) + ":"
								+ errorMessage + ":" + 11, Toast.LENGTH_LONG)
						.show();
			} else {
				Log.d(TAG, "handleQueryMessage...else if failed or net error...else");
			}
		} else if (queryResult == TencentConstants.RESULT_NET_ERR) {
			// A network error only shows a toast; the game's PayNotifier is not called in this
			// case.
			Toast.makeText(activity,
					"网络问题导致查询余额失败，请检查网络 ", Toast.LENGTH_LONG)
					.show();
		} else {
			Log.d(TAG, "handleQueryMessage...else");
		}
	}

	private void handleBuyCoins(Message msg) {
		Log.d(TAG, "handleBuyCoins");
		// Purchase messages carry their result code in arg1, unlike query messages, which use
		// arg2.
		int buyResult = msg.arg1;
		if (buyResult == TencentConstants.RESULT_SUCCESS) {
			Log.d(TAG, "handleBuyCoins...if success");
			// After a successful top-up, an after-pay query is queued and its result comes back
			// through the TYPE_AFTERPAY branch of handleQueryMessage.
			QuickActionManager.getManager().addTask(new TencentQueryTask(activity,
					TencentConstants.TYPE_AFTERPAY));
		} else if (buyResult == TencentConstants.RESULT_CANCEL) {
			Log.d(TAG, "handleBuyCoins...else if cancel");
			payNotify.onCancel(paymentInfo.getOrderInfo().getCpOrderID());
		} else {
			Log.d(TAG, "handleBuyCoins...else failed");
			// On failure msg.obj must be a String or null, and it is sent as both message and
			// trace.
			payNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
					(String) msg.obj, (String) msg.obj);
		}
	}

	private void handleBuyGoods(Message msg) {
		Log.d(TAG, "handleBuyGoods");
		switch (msg.arg1) {
		case TencentConstants.RESULT_SUCCESS:
			Log.d(TAG, "handleBuyGoods...RESULT_SUCCESS");
			// On success the result dialog is shown first. The game is told of the success only
			// when the dialog is dismissed.
			QuickUIHelper.showPayResultDial(activity,
					new ResultDismissListener());
			break;
		case TencentConstants.RESULT_FAILED:
			Log.d(TAG, "handleBuyGoods...RESULT_FAILED");
			payNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
					"pay error", "");
			break;
		case TencentConstants.RESULT_NET_ERR:
			Log.d(TAG, "handleBuyGoods...RESULT_NET_ERR");
			payNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
					"pay error", "");
			Toast.makeText(activity, "连接网络失败，请稍后再试", Toast.LENGTH_LONG).show();
			break;
		default:
			// Unknown result codes are only logged, and no callback reaches the game.
			Log.d(TAG, "handleBuyGoods...default");
		}
	}

	@Override
	public void charge(Activity context, OrderInfo info, GameRoleInfo gameRoleInfo) 
	{
	}
	
	
	/**
	 * Forwards each result to the game's PayNotifier on the UI thread and drops it silently if no
	 * notifier is registered. activity is the game activity (ActivityAdapter.onCreate) or the one
	 * pay() was given.
	 */
	public class TenPayNotify implements PayNotifier {
		@Override
		public void onCancel(final String cpOrderId) {
			// runOnUiThread runs at once if already on the UI thread, otherwise it posts the work.
			// The notifier is looked up when the work runs, not when it is called.
			activity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			         if (QuickSDK.getInstance().getPayNotifier() != null) {
			        	 Log.d(TAG, "pay cancel");
			        	 QuickSDK.getInstance().getPayNotifier().onCancel(cpOrderId);
			         }
			    }
			});
		}

		@Override
		public void onFailed(final String cpOrderId, final String message, final String trace) {
			activity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			         if (QuickSDK.getInstance().getPayNotifier() != null) {
			        	 Log.d(TAG, "pay failed");
			        	 QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderId, message, trace);
			         }
			    }
			});
		}

		@Override
		public void onSuccess(final String sdkOrderId, final String cpOrderId, final String extrasParams) {
			activity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			         if (QuickSDK.getInstance().getPayNotifier() != null) {
			        	 Log.d(TAG, "pay successed");
			        	 QuickSDK.getInstance().getPayNotifier().onSuccess(sdkOrderId, cpOrderId, extrasParams);
			         }
			    }
			});
		}
	}
	
	/**
	 * Returns the single relay instance held by this adapter.
	 */
	public TenPayNotify getPayNotify(){
		return payNotify;
	}
	
	public void onNewDelayOrder(DelayPaymentTask task) {
		Log.d(TAG, "onNewDelayOrder");
		// Queues the delayed-order task on the shared DelayPaymentManager singleton.
		DelayPaymentManager.getInstance().addTask(task);
	}

	/**
	 * Posted to the main-looper handler so the success callback comes in order after any pending
	 * pay messages.
	 */
	public void onDelayPaymentSuccess(final DelayPaymentTask task) {
		handler.post(new Runnable(){
			@Override
			public void run() {
				Log.d(TAG, "onDelayPaymentSuccess run");
			    // Uses the task's own order data rather than paymentInfo, so a later pay() call
			    // does not change which order is reported.
			    payNotify.onSuccess(task.getOrderId(), task.getOrderInfo().getCpOrderID(), task.getOrderInfo().getExtrasParams());	
			}
		});
		
	}
	
	
	
	/**
	 * Messages sent to this handler reach handleMessage on the main thread.
	 */
	public Handler getHandler(){
		return handler;
	}
	
}
