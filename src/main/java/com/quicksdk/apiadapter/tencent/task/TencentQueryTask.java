/*
 * Runnable that fetches a balance through QuickHttpHelper.tencentQuery and reports it to
 * PayAdapter's handler as a WHAT_QUERY message. arg2 holds the result code, and obj holds either
 * the balance or an error text.
 */
package com.quicksdk.apiadapter.tencent.task;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.TencentConstants;
import com.quicksdk.apiadapter.tencent.util.QuickHttpHelper;

import org.json.JSONObject;

/**
 * 描述：腾讯渠道余额查询任务
 * 
 */
public class TencentQueryTask implements Runnable
{
	/**
	 * 腾讯渠道余额查询成功
	 */
	public static final int RESULT_SUCCESS = 10;
	
	/**
	 * 腾讯渠道余额查询失败
	 */
	public static final int RESULT_FAILED = 11;
	
	private static final String tag = ActivityAdapter.TAG;
	
	private Activity activity;
	
	private int queryType;
	
	public TencentQueryTask(Activity activity, int queryType)
	{
		Log.d(tag, "=>TencentQueryTask");
		this.activity = activity;
		this.queryType = queryType;
	}
	
	@Override
	public void run()
	{
		JSONObject queryResult = QuickHttpHelper.tencentQuery(activity);
		// A WHAT_QUERY message carries queryType in arg1, so the handler knows which query answered.
		Message msg = PayAdapter.getInstance().getHandler().obtainMessage();
		msg.what = TencentConstants.WHAT_QUERY;
		msg.arg1 = queryType;
		// has is checked before optInt, so a reply with no balance field falls through to the msg
		// branch or the generic one.
		if (queryResult != null && queryResult.has("balance"))
		{
			int balance = queryResult.optInt("balance");
			// A balance of -1 counts as a failure. Any other value, for example 0 or 250, is sent
			// with RESULT_SUCCESS and boxed into obj as an Integer.
			if (balance != -1)
			{
				msg.arg2 = TencentConstants.RESULT_SUCCESS;
				msg.obj = balance;
				msg.sendToTarget();
			}
			else
			{
				msg.arg2 = TencentConstants.RESULT_FAILED;
				msg.obj = "query result succ but balance error";
				msg.sendToTarget();
			}
		}
		else if (queryResult != null && queryResult.has("msg"))
		{
			// Both the server-message case and the no-response case report RESULT_NET_ERR.
			msg.arg2 = TencentConstants.RESULT_NET_ERR;
			msg.obj = queryResult.optString("msg");
			msg.sendToTarget();
		}
		else
		{
			msg.arg2 = TencentConstants.RESULT_NET_ERR;
			msg.obj = "query failed";
			msg.sendToTarget();
		}
	}
}
