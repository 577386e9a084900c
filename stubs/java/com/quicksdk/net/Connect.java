// Stand-in for the host framework's server connection (com.quicksdk.net.Connect).
// login stands in for the sign-in server: it accepts a user whose token is set.
// extramsNetApi stands in for the order server: "/v2/order/ysdkCoins" answers the balance of one
// stand-in account and "/v2/order/ysdkPays" pays a placed order only from that balance. The
// account starts with nothing; only a test's own call credits it, directly or through a recharge
// that the test lets the billing stand-in (PayApi.payNext) pay.
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Connect {
    private static final Connect INSTANCE = new Connect();

    /** Coins in the stand-in account. */
    private int balance;
    /** Orders the host placed and not yet paid: order id to cost in coins. */
    private final HashMap<String, Integer> orders = new HashMap<String, Integer>();

    public static Connect getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            notifier.onSuccess(userInfo);
        } else {
            notifier.onFailed("login failed: no token", "");
        }
    }

    /** The host places an order before it asks the channel to pay it. */
    public synchronized void placeOrder(String orderId, int coins) {
        orders.put(orderId, coins);
    }

    /** Adds coins to the stand-in account (a test's own call, or a recharge a test let pay). */
    public synchronized void credit(int coins) {
        balance += coins;
    }

    /** Empties the account and forgets the orders. */
    public synchronized void reset() {
        balance = 0;
        orders.clear();
    }

    public synchronized ApiResult<JSONObject> extramsNetApi(Activity activity, String path,
            HashMap<String, Object> params) {
        try {
            boolean known = params != null && !TextUtils.isEmpty((String) params.get("openid"));
            if ("/v2/order/ysdkCoins".equals(path)) {
                JSONObject data = new JSONObject();
                if (known) {
                    data.put("ret", 0).put("balance", balance);
                } else {
                    data.put("ret", 1018).put("msg", "login state invalid");
                }
                return new ApiResult<JSONObject>(true,
                        new JSONObject().put("result", true).put("data", data), null);
            }
            if ("/v2/order/ysdkPays".equals(path)) {
                Integer cost = known ? orders.get((String) params.get("order_id")) : null;
                if (cost == null) {
                    return failure(1, "no such order");
                }
                if (cost > balance) {
                    return failure(20216, "balance not enough");
                }
                balance -= cost;
                orders.remove(params.get("order_id"));
                return new ApiResult<JSONObject>(true,
                        new JSONObject().put("order_id", params.get("order_id")), null);
            }
            return failure(404, "no such path " + path);
        } catch (JSONException e) {
            return new ApiResult<JSONObject>(false, null, null);
        }
    }

    private static ApiResult<JSONObject> failure(int id, String message) throws JSONException {
        return new ApiResult<JSONObject>(false, null,
                new JSONObject().put("id", id).put("message", message));
    }
}
