/*
 * A single retryable payment confirmation. It keeps the activity, order id and order info, and
 * doTask asks QuickHttpHelper.tencentPay about the order and maps the JSON reply to a state code.
 * DelayPaymentManager calls doTask on each tick and hands the task to PayAdapter once it returns
 * STATE_SUCCESS.
 */
package com.quicksdk.apiadapter.tencent.task;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.util.QuickHttpHelper;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONObject;

public class DelayPaymentTask
{
	/** 处理成功 */
	public static final int STATE_SUCCESS = 10;
	/** 无法购买 */
	public static final int STATE_BUY_ERROR = 11;
	/** 网络错误 */
	public static final int STATE_NET_ERROR = 12;
	/** 处理失败 */
	public static final int STATE_FAILED = 13;
	
	// 日志打印默认Tag
	public static final String tag = ActivityAdapter.TAG;
	
	/** 当前的Activity，用于网络请求 */
	private Activity activity;
	
	/** 订单ID */
	private String orderId;
	
	/** 订单信息 */
	private OrderInfo orderInfo;
	
	public DelayPaymentTask(Activity activity, String orderId, OrderInfo orderInfo)
	{
		this.activity = activity;
		this.orderId = orderId;
		this.orderInfo = orderInfo;
	}
	
	/**
	 * <p>
	 * 描述：执行任务。
	 * </p>
	 * <p>
	 * 返回值：
	 * </p>
	 * <p>
	 * <li>{@link DelayPaymentTask#STATE_SUCCESS}</li>
	 * <li>{@link DelayPaymentTask#STATE_BUY_ERROR}</li>
	 * <li>{@link DelayPaymentTask#STATE_FAILED}</li>
	 * <li>{@link DelayPaymentTask#STATE_NET_ERROR}</li>
	 * </p>
	 */
	public int doTask()
	{
		// STATE_FAILED is the default. It is kept when error is anything other than buy or net, or
		// when reading the reply throws.
		int taskState = STATE_FAILED;
		JSONObject payResult = QuickHttpHelper.tencentPay(activity, orderId);
		
		Log.d(tag, "=>doTask payResult = " + payResult);
		try
		{
			// optBoolean gives false when result is missing. A null payResult throws here and is
			// caught below, leaving STATE_FAILED.
			boolean result = payResult.optBoolean("result");
			if (result)
			{
				taskState = STATE_SUCCESS;
			}
			else
			{
				String error = payResult.optString("error");
				if (error.equals("buy"))// 无法购买
				{
					taskState = STATE_BUY_ERROR;
				}
				else if (error.equals("net"))// 网络错误
				{
					taskState = STATE_NET_ERROR;
				}
			}
		}
		catch (Exception e)
		{
			Log.e(tag, "=>doTask pay Exception = " + e.getMessage());
			e.printStackTrace();
		}
		
		return taskState;
	}
	
	public String getOrderId()
	{
		return orderId;
	}
	
	public OrderInfo getOrderInfo()
	{
		return orderInfo;
	}
	
}
