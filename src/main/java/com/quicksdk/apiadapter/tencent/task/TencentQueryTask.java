package com.quicksdk.apiadapter.tencent.task;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.PayAdapter;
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
	
	private int requestId;
	
	public TencentQueryTask(Activity activity, int requestId)
	{
		Log.d(tag, "=>TencentQueryTask");
		this.activity = activity;
		this.requestId = requestId;
	}
	
	@Override
	public void run()
	{
		JSONObject queryResult = QuickHttpHelper.tencentQuery(activity);
		// Message what 10 carries requestId in arg1 so the handler can match replies.
		Message msg = PayAdapter.getInstance().getHandler().obtainMessage();
		msg.what = 10;
		msg.arg1 = requestId;
		// A balance field takes priority over msg.
		if (queryResult != null && queryResult.has("balance"))
		{
			int balance = queryResult.optInt("balance");
			// A balance of -1 is treated as an error even though the field exists.
			if (balance != -1)
			{
				msg.arg2 = 21;
				// On success obj holds the balance as an Integer; on failure it holds a String.
				msg.obj = balance;
				msg.sendToTarget();
			}
			else
			{
				msg.arg2 = 23;
				msg.obj = "query result succ but balance error";
				msg.sendToTarget();
			}
		}
		else if (queryResult != null && queryResult.has("msg"))
		{
			// Both the server-message case and the no-response case report 24.
			msg.arg2 = 24;
			msg.obj = queryResult.optString("msg");
			msg.sendToTarget();
		}
		else
		{
			msg.arg2 = 24;
			msg.obj = "query failed";
			msg.sendToTarget();
		}
	}
}
