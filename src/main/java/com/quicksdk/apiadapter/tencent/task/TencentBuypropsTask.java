/*
 * Runnable that asks QuickHttpHelper.tencentPay to confirm the order in paymentInfo and reports
 * the outcome to PayAdapter's handler. The result is therefore handled on that handler's thread,
 * not on the thread running this task. Only the order id is read from paymentInfo.
 */
package com.quicksdk.apiadapter.tencent.task;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.TencentConstants;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;
import com.quicksdk.apiadapter.tencent.util.QuickHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：腾讯渠道购买任务
 * 
 */
public class TencentBuypropsTask implements Runnable
{
	/**
	 * 腾讯渠道订单查询成功
	 */
	public static final int STATE_SUCCESS = 10;
	/**
	 * 腾讯渠道不支持购买
	 */
	public static final int STATE_BUY_ERROR = 11;
	/**
	 * 腾讯渠道订单查询失败，由于网络原因导致失败
	 */
	public static final int STATE_NET_ERROR = 12;
	/**
	 * 腾讯渠道订单查询失败
	 */
	public static final int STATE_FAILED = 13;
	
	private static final String tag = ActivityAdapter.TAG;
	
	private Activity activity;
	
	private PaymentInfo paymentInfo;
	
	public TencentBuypropsTask(Activity activity, PaymentInfo paymentInfo)
	{
		Log.d(tag, "=>TencentBuypropsTask");
		this.activity = activity;
		this.paymentInfo = paymentInfo;
	}
	
	@Override
	public void run()
	{
		// A null response counts as no connection and is reported as RESULT_NET_ERR in the else
		// branch.
		JSONObject payResult = QuickHttpHelper.tencentPay(activity, paymentInfo.getOrderId());
		Log.d(tag, "=>TencentBuypropsTask run payResult = " + payResult);
		// A WHAT_BUYGOODS message with arg1 RESULT_SUCCESS, RESULT_FAILED (failed or unparsable) or
		// RESULT_NET_ERR (no response).
		Message msg = PayAdapter.getInstance().getHandler().obtainMessage(TencentConstants.WHAT_BUYGOODS);
		// Each branch below sends msg exactly once, so one run produces one WHAT_BUYGOODS reply.
		if (payResult != null)
		{
			try
			{
				// getBoolean throws if "result" is missing or not boolean, reported as RESULT_FAILED.
				boolean result = payResult.getBoolean("result");
				if (result)
				{
					msg.arg1 = TencentConstants.RESULT_SUCCESS;
					msg.sendToTarget();
				}
				else
				{
					msg.arg1 = TencentConstants.RESULT_FAILED;
					msg.sendToTarget();
				}
			}
			catch (JSONException e)
			{
				Log.e(tag, "=>TencentBuypropsTask run pay error", e);
				msg.arg1 = TencentConstants.RESULT_FAILED;
				msg.sendToTarget();
			}
		}
		else
		{
			msg.arg1 = TencentConstants.RESULT_NET_ERR;
			msg.sendToTarget();
		}
	}
}
