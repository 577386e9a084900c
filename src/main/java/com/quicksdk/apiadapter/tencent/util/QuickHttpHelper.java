/*
 * Sends the two payment requests of the Tencent channel to the API server through
 * Connect.extramsNetApi and turns each reply into a small JSONObject for the caller. Both methods
 * first read the current login record from YSDKApi and use it to fill the identity fields. A QQ
 * login sends its pay token as openkey with usertype "1". Any other login sends its access token
 * with usertype "2". tencentPay submits an order and reports success or an error tag. tencentQuery
 * fetches the account's coin balance and adds it to the server's data as "balance".
 */
package com.quicksdk.apiadapter.tencent.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.net.ApiResult;
import com.quicksdk.net.Connect;
import com.quicksdk.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//发送APIServer请求的工具类
public class QuickHttpHelper {

	private static final String TAG = ActivityAdapter.TAG;

	/**
	 * Returns null when orderId is empty, or when the request fails with no error object.
	 * Otherwise the object has "result", and on failure an "error" tag: "buy" for error id 20216,
	 * "default error" or "net". If an exception is thrown before r gets "result" and no pay
	 * notifier is set, the object comes back empty with no "result" key.
	 */
	public static JSONObject tencentPay(Activity activity, String orderId) {
		Log.d(TAG, "=>tencentPay");
		if (TextUtils.isEmpty(orderId)) {
			Log.d(TAG, "=>tencentPay orderId is empty, return");
			return null;
		}

		HashMap<String, Object> parameter;
		UserLoginRet userLoginRet = new UserLoginRet();
		// getLoginRecord fills the object passed in, so the fields read below come from the
		// current login, not from the constructor.
		YSDKApi.getLoginRecord(userLoginRet);

		String openid = userLoginRet.open_id;
		String openKey = null;
		String usertype = null;
		// The platform decides both the key and usertype. Example: a QQ login sends getPayToken()
		// with "1", and any other platform sends getAccessToken() with "2".
		if (userLoginRet.platform == ePlatform.QQ.val()) { // QQ登录
			openKey = userLoginRet.getPayToken();
			usertype = "1";
		} else {
			openKey = userLoginRet.getAccessToken();
			usertype = "2";
		}
		String pf = userLoginRet.pf;
		String pfkey = userLoginRet.pf_key;

		JSONObject r = new JSONObject();
		try {
			parameter = new HashMap<String, Object>();
			parameter.put("order_id", orderId);

			parameter.put("openid", openid);
			parameter.put("openkey", openKey);
			parameter.put("pf", pf);
			parameter.put("pfkey", pfkey);
			parameter.put("zoneid", "1"); // 传1即可

			// QQ登录1，其他登录2
			parameter.put("usertype", usertype);

			String path = "/v2/order/ysdkPays";

			ApiResult<JSONObject> result = Connect.getInstance().extramsNetApi(
					activity, path, parameter);
			if (result.getResult()) {
				JSONObject data = result.getData();
				if (data != null) {
					Log.d(TAG, "=>tencentPay response = " + data.toString());
				}
				r.put("result", true);
			} else {
				JSONObject error = result.getError();
				if (error == null) {
					Log.d(TAG, "=>tencentPay  error is null, return");
					return null;
				}
				Log.d(TAG, "=>tencentPay  error = " + error.toString());
				// A missing or non-integer "id" makes getInt throw, which skips the switch and
				// lands in the catch block below.
				int errorId = error.getInt("id");
				switch (errorId) {
				case 20216:
					r.put("result", false);
					r.put("error", "buy");
					break;
				default:
					// This branch fills r only when a pay notifier is set and the error carries a
					// non-empty message. In every other case r is still empty here and the check
					// after the switch turns it into "net".
					if (QuickSDK.getInstance().getPayNotifier() != null) {
						if (error.has("message")
								&& !TextUtils.isEmpty(error.getString("message"))) {
							r.put("result", false);
							r.put("error", "default error");
						}
					}
					break;
				}
			}
			if (!r.has("result")) { // 请求网络没给结果的都算请求错误
				r.put("result", false);
				r.put("error", "net");
			}
		} catch (Exception e) {
			Log.d(TAG, "=>tencentPay ex = " + e.getMessage());
			e.printStackTrace();
			// Here the "net" result is only written when a notifier exists. Without one, whatever
			// r held before the exception is returned.
			if (QuickSDK.getInstance().getPayNotifier() != null) {
				try {
					r.put("result", false);
					r.put("error", "net");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		return r;
	}



	/**
	 * 查询腾讯游戏币余额 其中 "usertype":1 ==> 当用户登录平台为QQ时 "usertype":2 ==> 当用户登录平台为微信时
	 * 
	 * @param activity
	 * @return { "result":false, "balance":120 }
	 */
	public static JSONObject tencentQuery(Activity activity) {
		JSONObject r = null;
		Log.d(TAG, "=>tencentQuery");
		HashMap<String, Object> parameter;
		UserLoginRet userLoginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(userLoginRet);
		String openid = userLoginRet.open_id;
		String openKey = "";
		String usertype = "";
		if (userLoginRet.platform == ePlatform.QQ.val()) { // QQ登录
			openKey = userLoginRet.getPayToken();
			usertype = "1";
		} else {
			openKey = userLoginRet.getAccessToken();
			usertype = "2";
		}
		String appId = AppConfig.getInstance().getConfigValue(
				"channel_qq_appid");
		// The timestamp is sent as milliseconds since the epoch, as a decimal string.
		String ts = System.currentTimeMillis() + "";
		String pf = userLoginRet.pf;
		String pfKey = userLoginRet.pf_key;
		try {

			parameter = new HashMap<String, Object>();
			parameter.put("openid", openid);
			parameter.put("openkey", openKey);
			parameter.put("pay_token", null);// 现在传空即可
			parameter.put("appid", appId);
			parameter.put("ts", ts);
			parameter.put("pf", pf);
			parameter.put("pfkey", pfKey);
			parameter.put("zoneid", "1"); // 传1即可

			// QQ登录1，其他登录2
			parameter.put("usertype", usertype);

			String path = "/v2/order/ysdkCoins";
			ApiResult<JSONObject> result = Connect.getInstance().extramsNetApi(
					activity, path, parameter);
			// r holds the server's data object before any check. A failed request or a false
			// "result" therefore returns that raw data, possibly null, with no "balance" key. If
			// the request succeeds with null data, r.has throws, the catch logs it, and null is
			// returned.
			r = result.getData();
			if (result.getResult()//请求成功
					&& r.has("result") && r.getBoolean("result")) {//并且请求到数据
				JSONObject data = r.getJSONObject("data");
				// A non-zero "ret" is kept apart from a good reply by storing -1 as the balance.
				// Execution then goes on to the log line and returns r.
				if (data.getInt("ret") == 0) {//拿到有用的数据
					r.put("balance", data.getInt("balance"));
					return r;
				} else {//没拿到有效的数据
					r.put("balance", -1);//确保返回一个余额为负数
				}
			}

		} catch (Exception e) {
			Log.d(TAG, "=>tencentQuery ex = " + e.getMessage());
			e.printStackTrace();
		}
		if (null != r) {
			Log.d(TAG, "<=tencentQuery response = " + r.toString());
		}

		return r;
	}

}
